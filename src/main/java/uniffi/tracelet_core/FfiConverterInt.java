package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * A Java int is passed as is and written as 4 big-endian bytes.
 */
public final class FfiConverterInt {
    public static final FfiConverterInt INSTANCE = new FfiConverterInt();

    private FfiConverterInt() {
    }

    public int lift(int value) {
        return value;
    }

    public int lower(int value) {
        return value;
    }

    public int read(ByteBuffer buf) {
        return buf.getInt();
    }

    public void write(int value, ByteBuffer buf) {
        buf.putInt(value);
    }

    public long allocationSize(int value) {
        return 4L;
    }
}
