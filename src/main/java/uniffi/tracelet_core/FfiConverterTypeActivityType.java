package uniffi.tracelet_core;

import reflection.Checks;

import java.nio.ByteBuffer;

public final class FfiConverterTypeActivityType implements FfiConverterRustBuffer<ActivityType> {
    public static final FfiConverterTypeActivityType INSTANCE = new FfiConverterTypeActivityType();

    private FfiConverterTypeActivityType() {
    }

    public long allocationSize_I7RO_PI(ActivityType activityType) {
        Checks.requireNonNullParameter("value", activityType);
        // This is always one 4-byte int, whatever the value.
        return 4;
    }

    public ActivityType read(ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("buf", byteBuffer);
        // Enum values are written as 1-based ordinals
        try {
            return ActivityType.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            // Wire value 0 or anything past the last constant ends here.
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    public void write(ActivityType activityType, ByteBuffer byteBuffer) {
        Checks.requireNonNullParameter("value", activityType);
        Checks.requireNonNullParameter("buf", byteBuffer);
        // Ordinal 0 is written as 1. Constant order is therefore part of the wire format.
        byteBuffer.putInt(activityType.ordinal() + 1);
    }
}
