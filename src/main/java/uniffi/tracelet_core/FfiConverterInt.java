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

    // The same fixed size under every name callers use.
    public long allocationSize(int value) {
        return 4L;
    }

    public long allocationSize_I7RO_PI(int value) {
        return 4L;
    }

    public long allocationSize_I7RO_PI_2(int value) {
        return 4L;
    }

    public long allocationSizeOfValue(int value) {
        return 4L;
    }

    public long primitiveAllocationSize(int value) {
        return 4L;
    }
}
