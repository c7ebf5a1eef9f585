package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Holds a nullable boolean. It is written as tag byte 0 for null, or tag 1 followed by the value in
 * the boolean converter's format (1 bytes).
 */
public final class FfiConverterOptionalBoolean implements FfiConverterRustBuffer<Boolean> {
    public static final FfiConverterOptionalBoolean INSTANCE = new FfiConverterOptionalBoolean();

    private FfiConverterOptionalBoolean() {
    }

    @Override
    public Boolean read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterBoolean.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Boolean v) {
        if (v == null) {
            return 1L;
        }
        return 1L + FfiConverterBoolean.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(Boolean v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterBoolean.INSTANCE.write(v, buf);
        }
    }
}
