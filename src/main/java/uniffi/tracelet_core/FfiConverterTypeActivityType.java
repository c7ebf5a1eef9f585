/*
 * Maps the activity type enum to and from a 4-byte int equal to its ordinal plus one, so the
 * mapping depends on the enum's declaration order.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeActivityType implements FfiConverterRustBuffer<ActivityType> {
    public static final FfiConverterTypeActivityType INSTANCE = new FfiConverterTypeActivityType();

    private FfiConverterTypeActivityType() {
    }

    public long allocationSize(ActivityType activityType) {
        Intrinsics.checkNotNullParameter(activityType, "value");
        return 4;
    }

    public ActivityType read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Enum values are written as 1-based ordinals
        try {
            // A stored 1 selects values()[0], the first declared constant, while a stored 0 gives
            // index -1 and falls into the catch.
            return ActivityType.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    public void write(ActivityType activityType, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(activityType, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Adding one writes the first constant as 1, which is the inverse of the subtraction in
        // read.
        byteBuffer.putInt(activityType.ordinal() + 1);
    }
}
