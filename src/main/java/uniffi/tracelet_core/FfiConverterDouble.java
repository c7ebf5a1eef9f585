package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * A Java double is passed as is and written as 8 big-endian bytes (IEEE-754).
 */
public final class FfiConverterDouble {
    public static final FfiConverterDouble INSTANCE = new FfiConverterDouble();

    private FfiConverterDouble() {
    }

    public double lift(double value) {
        return value;
    }

    public double lower(double value) {
        return value;
    }

    public double read(ByteBuffer buf) {
        return buf.getDouble();
    }

    public void write(double value, ByteBuffer buf) {
        buf.putDouble(value);
    }

    public long allocationSize(double value) {
        return 8L;
    }
}
