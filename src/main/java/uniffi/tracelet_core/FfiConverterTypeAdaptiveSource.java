package uniffi.tracelet_core;

import reflection.Checks;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAdaptiveSource implements FfiConverterRustBuffer<AdaptiveSource> {
    public static final FfiConverterTypeAdaptiveSource INSTANCE = new FfiConverterTypeAdaptiveSource();

    private FfiConverterTypeAdaptiveSource() {
    }

    public long allocationSize_I7RO_PI(AdaptiveSource adaptiveSource) {
        Checks.requireNonNullParameter("value", adaptiveSource);
        // The source is always one 4-byte int.
        return 4;
    }

    public AdaptiveSource read(ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("buf", byteBuffer);
        // Enum values are written as 1-based ordinals
        try {
            // Wire values start at 1, matching write's ordinal + 1.
            return AdaptiveSource.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    public void write(AdaptiveSource adaptiveSource, ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("value", adaptiveSource);
        Checks.requireNonNullParameter("buf", byteBuffer);
        // Reordering the enum constants changes which value the other side sees.
        byteBuffer.putInt(adaptiveSource.ordinal() + 1);
    }
}
