package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * A boolean crosses as one byte, 1 or 0; any non-zero byte reads as true.
 */
public final class FfiConverterBoolean {
    public static final FfiConverterBoolean INSTANCE = new FfiConverterBoolean();

    private FfiConverterBoolean() {
    }

    public boolean lift(byte value) {
        return value != 0;
    }

    public byte lower(boolean value) {
        return value ? (byte) 1 : (byte) 0;
    }

    public boolean read(ByteBuffer buf) {
        return lift(buf.get());
    }

    public void write(boolean value, ByteBuffer buf) {
        buf.put(lower(value));
    }

    public long allocationSize(boolean value) {
        return 1L;
    }
}
