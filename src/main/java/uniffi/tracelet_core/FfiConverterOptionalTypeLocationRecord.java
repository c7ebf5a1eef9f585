/*
 * Maps a nullable LocationRecord to and from a ByteBuffer as one flag byte followed, when the
 * value is present, by the FfiConverterTypeLocationRecord encoding; read, write and allocationSize
 * all follow that same layout.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeLocationRecord implements FfiConverterRustBuffer<LocationRecord> {
    public static final FfiConverterOptionalTypeLocationRecord INSTANCE = new FfiConverterOptionalTypeLocationRecord();

    private FfiConverterOptionalTypeLocationRecord() {
    }

    @Override
    public LocationRecord read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeLocationRecord.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(LocationRecord v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeLocationRecord.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(LocationRecord v, ByteBuffer buf) {
        // Null is written as the single byte 0, matching the size of 1 from allocationSize.
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeLocationRecord.INSTANCE.write(v, buf);
        }
    }
}
