package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Holds a nullable int. It is written as tag byte 0 for null, or tag 1 followed by the value in
 * the int converter's format (4 bytes).
 */
public final class FfiConverterOptionalInt implements FfiConverterRustBuffer<Integer> {
    public static final FfiConverterOptionalInt INSTANCE = new FfiConverterOptionalInt();

    private FfiConverterOptionalInt() {
    }

    @Override
    public Integer read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterInt.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Integer v) {
        if (v == null) {
            return 1L;
        }
        return 1L + FfiConverterInt.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(Integer v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterInt.INSTANCE.write(v, buf);
        }
    }
}
