package unsigned;

/* Stand-in for a boxed kotlin.ULong (Java cannot call ULong.box-impl): the 64 bits, read unsigned. */
public class UnsignedLong {
    private final long data;

    public UnsignedLong(long data) {
        this.data = data;
    }

    public final long getData() {
        return data;
    }
}
