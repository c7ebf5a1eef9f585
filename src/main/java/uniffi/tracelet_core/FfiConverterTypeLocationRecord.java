/*
 * Serializes a LocationRecord as nine fields in a fixed order: uuid string, latitude, longitude,
 * timestamp string, accuracy, speed, heading, altitude and the moving flag. allocationSize adds up
 * the per-field sizes from the string, double and boolean converters, write appends the fields to
 * the buffer, and read rebuilds the record by consuming them in the same sequence.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLocationRecord implements FfiConverterRustBuffer<LocationRecord> {
	public static final FfiConverterTypeLocationRecord INSTANCE = new FfiConverterTypeLocationRecord();

	private FfiConverterTypeLocationRecord() {

	}

	@Override
	public long allocationSize(LocationRecord value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// Every field written below must be counted here, or a buffer sized from this total will
		// be too small for write.
		long sizeForFields = FfiConverterString.INSTANCE.allocationSize(value.getUuid()) + FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude()) + FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude()) + FfiConverterString.INSTANCE.allocationSize(value.getTimestamp()) + FfiConverterDouble.INSTANCE.allocationSize(value.getAccuracy()) + FfiConverterDouble.INSTANCE.allocationSize(value.getSpeed()) + FfiConverterDouble.INSTANCE.allocationSize(value.getHeading()) + FfiConverterDouble.INSTANCE.allocationSize(value.getAltitude()) + FfiConverterBoolean.INSTANCE.allocationSize(value.isMoving());
		return sizeForFields;
	}

	@Override
	public LocationRecord read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// Arguments evaluate left to right, so the strings land in the first and fourth
		// constructor slots, just as write puts uuid first and timestamp fourth; reordering the
		// four consecutive doubles would swap values without any error.
		return new LocationRecord(FfiConverterString.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf));
	}

	@Override
	public void write(LocationRecord value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		FfiConverterString.INSTANCE.write(value.getUuid(), buf);
		FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
		FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
		FfiConverterString.INSTANCE.write(value.getTimestamp(), buf);
		FfiConverterDouble.INSTANCE.write(value.getAccuracy(), buf);
		FfiConverterDouble.INSTANCE.write(value.getSpeed(), buf);
		FfiConverterDouble.INSTANCE.write(value.getHeading(), buf);
		FfiConverterDouble.INSTANCE.write(value.getAltitude(), buf);
		FfiConverterBoolean.INSTANCE.write(value.isMoving(), buf);
	}
}
