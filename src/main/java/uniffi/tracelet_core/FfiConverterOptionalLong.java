package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Holds a nullable long. It is written as tag byte 0 for null, or tag 1 followed by the value in
 * the long converter's format (8 bytes).
 */
public final class FfiConverterOptionalLong implements FfiConverterRustBuffer<Long> {
    public static final FfiConverterOptionalLong INSTANCE = new FfiConverterOptionalLong();

    private FfiConverterOptionalLong() {
    }

    @Override
    public Long read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterLong.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Long v) {
        if (v == null) {
            return 1L;
        }
        return 1L + FfiConverterLong.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(Long v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterLong.INSTANCE.write(v, buf);
        }
    }
}
