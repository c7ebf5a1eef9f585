/*
 * Maps a nullable list of strings to and from a ByteBuffer as a one-byte flag, 0 for null and 1
 * for present, followed when present by the list as FfiConverterSequenceString lays it out;
 * allocationSize counts exactly the bytes write emits.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.util.List;

public final class FfiConverterOptionalSequenceString implements FfiConverterRustBuffer<List<String>> {
    public static final FfiConverterOptionalSequenceString INSTANCE = new FfiConverterOptionalSequenceString();

    private FfiConverterOptionalSequenceString() {
    }

    @Override
    public List<String> read(ByteBuffer buf) {
        // Any nonzero flag is read as present, not only 1.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterSequenceString.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(List<String> v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterSequenceString.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(List<String> v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterSequenceString.INSTANCE.write(v, buf);
        }
    }
}
