/*
 * Serializes a MotionConfig as twenty-one fields in a fixed order, using only the int, boolean and
 * double converters. allocationSize adds the sizes of all twenty-one fields so a caller can size
 * the buffer, and write appends them one after another. read pulls them back in the same sequence
 * and passes them straight to the MotionConfig constructor. This class writes no field names, so
 * the fields are matched by position alone.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeMotionConfig implements FfiConverterRustBuffer<MotionConfig> {
	public static final FfiConverterTypeMotionConfig INSTANCE = new FfiConverterTypeMotionConfig();

	private FfiConverterTypeMotionConfig() {

	}

	@Override
	public long allocationSize(MotionConfig value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// This must list the same twenty-one converters as write; adding a field to MotionConfig
		// means adding it here, in write and in read.
		long sizeForFields = FfiConverterInt.INSTANCE.allocationSize(value.getStopTimeout()) + FfiConverterInt.INSTANCE.allocationSize(value.getMotionTriggerDelay()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getDisableMotionActivityUpdates()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getDisableStopDetection()) + FfiConverterDouble.INSTANCE.allocationSize(value.getShakeThreshold()) + FfiConverterBoolean.INSTANCE.allocationSize(value.isMoving()) + FfiConverterInt.INSTANCE.allocationSize(value.getActivityRecognitionInterval()) + FfiConverterInt.INSTANCE.allocationSize(value.getMinimumActivityRecognitionConfidence()) + FfiConverterInt.INSTANCE.allocationSize(value.getStopDetectionDelay()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getStopOnStationary()) + FfiConverterDouble.INSTANCE.allocationSize(value.getStationaryRadius()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getUseSignificantChangesOnly()) + FfiConverterDouble.INSTANCE.allocationSize(value.getStillThreshold()) + FfiConverterInt.INSTANCE.allocationSize(value.getStillSampleCount()) + FfiConverterInt.INSTANCE.allocationSize(value.getMotionDetectionMode()) + FfiConverterDouble.INSTANCE.allocationSize(value.getSpeedMovingThreshold()) + FfiConverterInt.INSTANCE.allocationSize(value.getSpeedStationaryDelay()) + FfiConverterInt.INSTANCE.allocationSize(value.getStationaryTrackingMode()) + FfiConverterInt.INSTANCE.allocationSize(value.getStationaryPeriodicInterval()) + FfiConverterInt.INSTANCE.allocationSize(value.getStationaryPeriodicAccuracy()) + FfiConverterInt.INSTANCE.allocationSize(value.getSpeedWakeConfirmCount());
		return sizeForFields;
	}

	@Override
	public MotionConfig read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// Left-to-right argument evaluation turns this list into a map from stream position to
		// constructor parameter. For example, the sixth value read, which write takes from
		// isMoving, is a boolean and goes to the sixth parameter. Runs of adjacent fields with the
		// same type, such as the five ints at the end, would silently swap if reordered.
		return new MotionConfig(FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf), FfiConverterInt.INSTANCE.read(buf));
	}

	@Override
	public void write(MotionConfig value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		// The order below is the layout and must match read: two ints, two booleans, a double,
		// then the moving flag.
		FfiConverterInt.INSTANCE.write(value.getStopTimeout(), buf);
		FfiConverterInt.INSTANCE.write(value.getMotionTriggerDelay(), buf);
		FfiConverterBoolean.INSTANCE.write(value.getDisableMotionActivityUpdates(), buf);
		FfiConverterBoolean.INSTANCE.write(value.getDisableStopDetection(), buf);
		FfiConverterDouble.INSTANCE.write(value.getShakeThreshold(), buf);
		FfiConverterBoolean.INSTANCE.write(value.isMoving(), buf);
		// The activity recognition interval, the minimum confidence and the stop detection delay
		// are three consecutive ints, so swapping them here without swapping read would exchange
		// their values unnoticed.
		FfiConverterInt.INSTANCE.write(value.getActivityRecognitionInterval(), buf);
		FfiConverterInt.INSTANCE.write(value.getMinimumActivityRecognitionConfidence(), buf);
		FfiConverterInt.INSTANCE.write(value.getStopDetectionDelay(), buf);
		FfiConverterBoolean.INSTANCE.write(value.getStopOnStationary(), buf);
		FfiConverterDouble.INSTANCE.write(value.getStationaryRadius(), buf);
		FfiConverterBoolean.INSTANCE.write(value.getUseSignificantChangesOnly(), buf);
		FfiConverterDouble.INSTANCE.write(value.getStillThreshold(), buf);
		// The still sample count and the motion detection mode are ints that follow the still
		// threshold double.
		FfiConverterInt.INSTANCE.write(value.getStillSampleCount(), buf);
		FfiConverterInt.INSTANCE.write(value.getMotionDetectionMode(), buf);
		FfiConverterDouble.INSTANCE.write(value.getSpeedMovingThreshold(), buf);
		// The last five fields are all ints, from the speed stationary delay to the speed wake
		// confirm count; a new field appended after them must also be appended to read's argument
		// list and to allocationSize.
		FfiConverterInt.INSTANCE.write(value.getSpeedStationaryDelay(), buf);
		FfiConverterInt.INSTANCE.write(value.getStationaryTrackingMode(), buf);
		FfiConverterInt.INSTANCE.write(value.getStationaryPeriodicInterval(), buf);
		FfiConverterInt.INSTANCE.write(value.getStationaryPeriodicAccuracy(), buf);
		FfiConverterInt.INSTANCE.write(value.getSpeedWakeConfirmCount(), buf);
	}
}
