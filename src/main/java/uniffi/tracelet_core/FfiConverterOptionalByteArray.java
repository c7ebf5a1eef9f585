/*
 * Wraps the byte-array converter in a one-byte presence tag so that null can cross the boundary;
 * read, write and allocationSize each handle the tag or null first and only then delegate.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Holds nullable bytes: tag byte 0 for null, or tag 1 followed by the byte-array form.
 */
public final class FfiConverterOptionalByteArray implements FfiConverterRustBuffer<byte[]> {
    public static final FfiConverterOptionalByteArray INSTANCE = new FfiConverterOptionalByteArray();

    private FfiConverterOptionalByteArray() {
    }

    @Override
    public byte[] read(ByteBuffer buf) {
        // Any tag other than 0 counts as present, not only 1.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterByteArray.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(byte[] v) {
        if (v == null) {
            return 1L;
        }
        // For a 3-byte array this gives 1 tag + 4 length + 3 data = 8 bytes.
        return 1L + FfiConverterByteArray.INSTANCE.allocationSize(v);
    }

    @Override
    public void write(byte[] v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterByteArray.INSTANCE.write(v, buf);
        }
    }
}
