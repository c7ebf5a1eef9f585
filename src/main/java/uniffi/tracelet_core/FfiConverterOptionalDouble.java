package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Holds a nullable double. It is written as tag byte 0 for null, or tag 1 followed by the value in
 * the double converter's format (8 bytes).
 */
public final class FfiConverterOptionalDouble implements FfiConverterRustBuffer<Double> {
    public static final FfiConverterOptionalDouble INSTANCE = new FfiConverterOptionalDouble();

    private FfiConverterOptionalDouble() {
    }

    @Override
    public Double read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterDouble.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Double v) {
        if (v == null) {
            return 1L;
        }
        return 1L + FfiConverterDouble.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(Double v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterDouble.INSTANCE.write(v, buf);
        }
    }
}
