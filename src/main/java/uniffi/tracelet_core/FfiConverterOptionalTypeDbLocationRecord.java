/*
 * Maps a nullable DbLocationRecord to and from a ByteBuffer: one flag byte, 0 for null and 1
 * otherwise, followed when set by the FfiConverterTypeDbLocationRecord encoding.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeDbLocationRecord implements FfiConverterRustBuffer<DbLocationRecord> {
    public static final FfiConverterOptionalTypeDbLocationRecord INSTANCE = new FfiConverterOptionalTypeDbLocationRecord();

    private FfiConverterOptionalTypeDbLocationRecord() {
    }

    @Override
    public DbLocationRecord read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeDbLocationRecord.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(DbLocationRecord v) {
        // For null only the flag is written, so the size is 1; otherwise the flag adds 1 to the
        // record's own size.
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeDbLocationRecord.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(DbLocationRecord v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeDbLocationRecord.INSTANCE.write(v, buf);
        }
    }
}
