/*
 * Maps the adaptive source enum to a 4-byte int holding its ordinal plus one, and back again. The
 * wire value follows the enum's declaration order, so reordering the constants changes what is
 * read and written.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAdaptiveSource implements FfiConverterRustBuffer<AdaptiveSource> {
    public static final FfiConverterTypeAdaptiveSource INSTANCE = new FfiConverterTypeAdaptiveSource();

    private FfiConverterTypeAdaptiveSource() {
    }

    public long allocationSize(AdaptiveSource adaptiveSource) {
        Intrinsics.checkNotNullParameter(adaptiveSource, "value");
        return 4;
    }

    public AdaptiveSource read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Enum values are written as 1-based ordinals
        try {
            // Subtracting one undoes the offset added in write, so a stored 2 selects the second
            // declared constant. A 0, a negative value or a value past the last constant ends in
            // the catch.
            return AdaptiveSource.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    public void write(AdaptiveSource adaptiveSource, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(adaptiveSource, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        byteBuffer.putInt(adaptiveSource.ordinal() + 1);
    }
}
