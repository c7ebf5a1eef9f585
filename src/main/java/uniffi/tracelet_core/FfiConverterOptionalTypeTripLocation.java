/*
 * Maps a nullable TripLocation to and from a ByteBuffer using a leading presence byte, 0 for null
 * and 1 for a value encoded by FfiConverterTypeTripLocation right after it.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeTripLocation implements FfiConverterRustBuffer<TripLocation> {
    public static final FfiConverterOptionalTypeTripLocation INSTANCE = new FfiConverterOptionalTypeTripLocation();

    private FfiConverterOptionalTypeTripLocation() {
    }

    @Override
    public TripLocation read(ByteBuffer buf) {
        // Any nonzero byte, not just 1, is treated as present, and the inner converter reads on
        // from there.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeTripLocation.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(TripLocation v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeTripLocation.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(TripLocation v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeTripLocation.INSTANCE.write(v, buf);
        }
    }
}
