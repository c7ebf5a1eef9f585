/*
 * Encodes the activity confidence enum as a 4-byte int holding its ordinal plus one, and decodes
 * it back. The wire value comes from ordinal(), so read and write both depend on the enum's
 * declaration order.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeActivityConfidence implements FfiConverterRustBuffer<ActivityConfidence> {
    public static final FfiConverterTypeActivityConfidence INSTANCE = new FfiConverterTypeActivityConfidence();

    private FfiConverterTypeActivityConfidence() {
    }

    public long allocationSize(ActivityConfidence activityConfidence) {
        Intrinsics.checkNotNullParameter(activityConfidence, "value");
        // Every constant takes one int, whatever its value.
        return 4;
    }

    public ActivityConfidence read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Enum values are written as 1-based ordinals
        try {
            return ActivityConfidence.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            // A stored 0, a negative value or one above the constant count indexes outside
            // values() and is rethrown as a RuntimeException that carries the index error.
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    public void write(ActivityConfidence activityConfidence, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(activityConfidence, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        byteBuffer.putInt(activityConfidence.ordinal() + 1);
    }
}
