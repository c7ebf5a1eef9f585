/*
 * Serializes an adaptive context field by field: battery level, charging flag, activity type,
 * activity confidence, then speed, each through the converter for its type. read must consume the
 * fields in exactly the order write emits them, and it passes them to the constructor in that
 * order. allocationSize is the sum of the field sizes, so the order of its terms does not matter.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAdaptiveContext implements FfiConverterRustBuffer<AdaptiveContext> {
    public static final FfiConverterTypeAdaptiveContext INSTANCE = new FfiConverterTypeAdaptiveContext();

    private FfiConverterTypeAdaptiveContext() {
    }

    public long allocationSize(AdaptiveContext adaptiveContext) {
        Intrinsics.checkNotNullParameter(adaptiveContext, "value");
        return FfiConverterBoolean.INSTANCE.allocationSize(adaptiveContext.isCharging()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveContext.getBatteryLevel()) + FfiConverterTypeActivityType.INSTANCE.allocationSize(adaptiveContext.getActivityType()) + FfiConverterTypeActivityConfidence.INSTANCE.allocationSize(adaptiveContext.getActivityConfidence()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveContext.getSpeed());
    }

    public AdaptiveContext read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Java evaluates arguments left to right, so these reads happen in the order of the write
        // calls below. Reordering the arguments would shift every field after the change.
        return new AdaptiveContext(FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterBoolean.INSTANCE.read(byteBuffer), FfiConverterTypeActivityType.INSTANCE.read(byteBuffer), FfiConverterTypeActivityConfidence.INSTANCE.read(byteBuffer), FfiConverterDouble.INSTANCE.read(byteBuffer));
    }

    public void write(AdaptiveContext adaptiveContext, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(adaptiveContext, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Any change to this order needs the same change in read, or each later field is decoded
        // from the wrong bytes.
        FfiConverterDouble.INSTANCE.write(adaptiveContext.getBatteryLevel(), byteBuffer);
        FfiConverterBoolean.INSTANCE.write(adaptiveContext.isCharging(), byteBuffer);
        FfiConverterTypeActivityType.INSTANCE.write(adaptiveContext.getActivityType(), byteBuffer);
        FfiConverterTypeActivityConfidence.INSTANCE.write(adaptiveContext.getActivityConfidence(), byteBuffer);
        FfiConverterDouble.INSTANCE.write(adaptiveContext.getSpeed(), byteBuffer);
    }
}
