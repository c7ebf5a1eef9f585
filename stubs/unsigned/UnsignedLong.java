package unsigned;

/* Stand-in for a boxed kotlin.ULong (Java cannot call ULong.box-impl): the 64 bits, read unsigned. */
public class UnsignedLong implements Comparable<UnsignedLong> {
    private final long data;

    public UnsignedLong(long data) {
        this.data = data;
    }

    public final long getData() {
        return data;
    }

    @Override
    public int compareTo(UnsignedLong other) {
        return Long.compareUnsigned(data, other.data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UnsignedLong && ((UnsignedLong) other).data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(data);
    }
}
