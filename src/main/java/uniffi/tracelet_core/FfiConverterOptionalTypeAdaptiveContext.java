/*
 * Maps a nullable AdaptiveContext to and from a ByteBuffer: a leading byte of 0 marks null, 1
 * marks a value that FfiConverterTypeAdaptiveContext then encodes, and allocationSize adds that
 * byte to the inner size so a buffer can be sized before write.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeAdaptiveContext implements FfiConverterRustBuffer<AdaptiveContext> {
    public static final FfiConverterOptionalTypeAdaptiveContext INSTANCE = new FfiConverterOptionalTypeAdaptiveContext();

    private FfiConverterOptionalTypeAdaptiveContext() {
    }

    @Override
    public AdaptiveContext read(ByteBuffer buf) {
        // The flag byte is consumed in both branches, leaving the buffer at the next field.
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeAdaptiveContext.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(AdaptiveContext v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeAdaptiveContext.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(AdaptiveContext v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);
            FfiConverterTypeAdaptiveContext.INSTANCE.write(v, buf);
        }
    }
}
