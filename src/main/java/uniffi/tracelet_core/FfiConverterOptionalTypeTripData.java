/*
 * Maps a nullable TripData to and from a ByteBuffer: write emits 0 for null, or 1 and then the
 * FfiConverterTypeTripData bytes, and read checks that byte first.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeTripData implements FfiConverterRustBuffer<TripData> {
    public static final FfiConverterOptionalTypeTripData INSTANCE = new FfiConverterOptionalTypeTripData();

    private FfiConverterOptionalTypeTripData() {
    }

    @Override
    public TripData read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeTripData.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(TripData v) {
        if (v == null) {
            return 1L;
        } else {
            // For a present value the total is 1 plus the inner size, e.g. an inner size of 40
            // gives 41.
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeTripData.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(TripData v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeTripData.INSTANCE.write(v, buf);
        }
    }
}
