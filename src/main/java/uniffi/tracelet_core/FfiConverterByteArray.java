package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Bytes are written as a 4-byte length followed by the bytes. The prefix is kept at top level
 * too, so a lowered buffer is 4 bytes longer than the array.
 */
public final class FfiConverterByteArray implements FfiConverterRustBuffer<byte[]> {
    public static final FfiConverterByteArray INSTANCE = new FfiConverterByteArray();

    private FfiConverterByteArray() {
    }

    @Override
    public byte[] read(ByteBuffer buf) {
        // A negative length from a corrupt buffer throws NegativeArraySizeException.
        byte[] bytes = new byte[buf.getInt()];
        buf.get(bytes);
        return bytes;
    }

    @Override
    public long allocationSize(byte[] value) {
        return 4L + value.length;
    }

    @Override
    public void write(byte[] value, ByteBuffer buf) {
        buf.putInt(value.length);
        buf.put(value);
    }
}
