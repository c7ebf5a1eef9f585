/*
 * Maps a nullable LocationQuery to and from a ByteBuffer by prefixing a flag byte, 0 meaning null
 * and 1 meaning a query follows in the FfiConverterTypeLocationQuery format.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeLocationQuery implements FfiConverterRustBuffer<LocationQuery> {
    public static final FfiConverterOptionalTypeLocationQuery INSTANCE = new FfiConverterOptionalTypeLocationQuery();

    private FfiConverterOptionalTypeLocationQuery() {
    }

    @Override
    public LocationQuery read(ByteBuffer buf) {
        // A zero flag returns null without reading further, so no bytes after the flag belong to
        // this value.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeLocationQuery.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(LocationQuery v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeLocationQuery.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(LocationQuery v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeLocationQuery.INSTANCE.write(v, buf);
        }
    }
}
