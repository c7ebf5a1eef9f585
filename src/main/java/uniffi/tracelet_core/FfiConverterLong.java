package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * A Java long is passed as is and written as 8 big-endian bytes.
 */
public final class FfiConverterLong {
    public static final FfiConverterLong INSTANCE = new FfiConverterLong();

    private FfiConverterLong() {
    }

    public long lift(long value) {
        return value;
    }

    public long lower(long value) {
        return value;
    }

    public long read(ByteBuffer buf) {
        return buf.getLong();
    }

    public void write(long value, ByteBuffer buf) {
        buf.putLong(value);
    }

    public long allocationSize(long value) {
        return 8L;
    }
}
