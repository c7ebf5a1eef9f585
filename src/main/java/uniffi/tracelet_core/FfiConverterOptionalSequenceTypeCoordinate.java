/*
 * Maps a nullable list of Coordinate values to and from a ByteBuffer: write puts a flag byte, 0
 * for null or 1 otherwise, then hands the list to FfiConverterSequenceTypeCoordinate, and read
 * undoes that in the same order.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;
import java.util.List;

public final class FfiConverterOptionalSequenceTypeCoordinate implements FfiConverterRustBuffer<List<Coordinate>> {
    public static final FfiConverterOptionalSequenceTypeCoordinate INSTANCE = new FfiConverterOptionalSequenceTypeCoordinate();

    private FfiConverterOptionalSequenceTypeCoordinate() {
    }

    @Override
    public List<Coordinate> read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterSequenceTypeCoordinate.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(List<Coordinate> v) {
        if (v == null) {
            return 1L;
        } else {
            // The flag byte is counted on top of the list converter's own total, mirroring the two
            // puts in write.
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterSequenceTypeCoordinate.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(List<Coordinate> v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterSequenceTypeCoordinate.INSTANCE.write(v, buf);
        }
    }
}
