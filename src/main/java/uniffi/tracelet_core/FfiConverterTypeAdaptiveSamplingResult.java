/*
 * Serializes an adaptive sampling result as five doubles followed by the adaptive source enum. The
 * doubles are the effective distance filter, base distance filter, activity factor, battery factor
 * and speed factor, in that order. read passes the values to the constructor in the same order.
 * allocationSize adds the six field sizes so a caller can size the buffer before write.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAdaptiveSamplingResult implements FfiConverterRustBuffer<AdaptiveSamplingResult> {
    public static final FfiConverterTypeAdaptiveSamplingResult INSTANCE = new FfiConverterTypeAdaptiveSamplingResult();

    private FfiConverterTypeAdaptiveSamplingResult() {
    }

    public long allocationSize(AdaptiveSamplingResult adaptiveSamplingResult) {
        Intrinsics.checkNotNullParameter(adaptiveSamplingResult, "value");
        return FfiConverterDouble.INSTANCE.allocationSize(adaptiveSamplingResult.getEffectiveDistanceFilter()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveSamplingResult.getBaseDistanceFilter()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveSamplingResult.getActivityFactor()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveSamplingResult.getBatteryFactor()) + FfiConverterDouble.INSTANCE.allocationSize(adaptiveSamplingResult.getSpeedFactor()) + FfiConverterTypeAdaptiveSource.INSTANCE.allocationSize(adaptiveSamplingResult.getSource());
    }

    public AdaptiveSamplingResult read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // The five double reads are told apart only by position, so their order must match the
        // write calls below. Every double has the same width, so swapping two writes would swap
        // their values without any error.
        return new AdaptiveSamplingResult(FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterDouble.INSTANCE.read(byteBuffer), FfiConverterTypeAdaptiveSource.INSTANCE.read(byteBuffer));
    }

    public void write(AdaptiveSamplingResult adaptiveSamplingResult, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(adaptiveSamplingResult, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Fields are written in the order read expects, with the source enum last as its 4-byte
        // 1-based ordinal.
        FfiConverterDouble.INSTANCE.write(adaptiveSamplingResult.getEffectiveDistanceFilter(), byteBuffer);
        FfiConverterDouble.INSTANCE.write(adaptiveSamplingResult.getBaseDistanceFilter(), byteBuffer);
        FfiConverterDouble.INSTANCE.write(adaptiveSamplingResult.getActivityFactor(), byteBuffer);
        FfiConverterDouble.INSTANCE.write(adaptiveSamplingResult.getBatteryFactor(), byteBuffer);
        FfiConverterDouble.INSTANCE.write(adaptiveSamplingResult.getSpeedFactor(), byteBuffer);
        FfiConverterTypeAdaptiveSource.INSTANCE.write(adaptiveSamplingResult.getSource(), byteBuffer);
    }
}
