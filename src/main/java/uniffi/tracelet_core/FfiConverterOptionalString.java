/*
 * Maps a nullable String to and from a ByteBuffer as a flag byte (0 for null, 1 for present)
 * followed by the FfiConverterString encoding when present.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalString implements FfiConverterRustBuffer<String> {
    public static final FfiConverterOptionalString INSTANCE = new FfiConverterOptionalString();

    private FfiConverterOptionalString() {
    }

    @Override
    public String read(ByteBuffer buf) {
        // Only a zero flag means null; any other byte value goes on to read a string.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterString.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(String v) {
        // Null takes just the flag byte.
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterString.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(String v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterString.INSTANCE.write(v, buf);
        }
    }
}
