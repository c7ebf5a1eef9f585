/*
 * Serializes a LocationQuery whose five fields are all optional: start and end times as optional
 * longs, limit and offset as optional ints, and a descending-order flag as an optional boolean.
 * allocationSize, write and read walk the fields in the same order, and the byte layout depends on
 * that order.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLocationQuery implements FfiConverterRustBuffer<LocationQuery> {
	public static final FfiConverterTypeLocationQuery INSTANCE = new FfiConverterTypeLocationQuery();

	private FfiConverterTypeLocationQuery() {

	}

	@Override
	public long allocationSize(LocationQuery value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// The sum must cover the same five converters that write uses; a missing one would leave
		// the buffer too small.
		long sizeForFields = FfiConverterOptionalLong.INSTANCE.allocationSize(value.getStartTimeMs()) + FfiConverterOptionalLong.INSTANCE.allocationSize(value.getEndTimeMs()) + FfiConverterOptionalInt.INSTANCE.allocationSize(value.getLimit()) + FfiConverterOptionalInt.INSTANCE.allocationSize(value.getOffset()) + FfiConverterOptionalBoolean.INSTANCE.allocationSize(value.getOrderDescending());
		return sizeForFields;
	}

	@Override
	public LocationQuery read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// limit is read before offset because write emits them in that order; both are optional
		// ints, so swapping them would not fail but would exchange their values.
		return new LocationQuery(FfiConverterOptionalLong.INSTANCE.read(buf), FfiConverterOptionalLong.INSTANCE.read(buf), FfiConverterOptionalInt.INSTANCE.read(buf), FfiConverterOptionalInt.INSTANCE.read(buf), FfiConverterOptionalBoolean.INSTANCE.read(buf));
	}

	@Override
	public void write(LocationQuery value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		FfiConverterOptionalLong.INSTANCE.write(value.getStartTimeMs(), buf);
		FfiConverterOptionalLong.INSTANCE.write(value.getEndTimeMs(), buf);
		FfiConverterOptionalInt.INSTANCE.write(value.getLimit(), buf);
		FfiConverterOptionalInt.INSTANCE.write(value.getOffset(), buf);
		FfiConverterOptionalBoolean.INSTANCE.write(value.getOrderDescending(), buf);
	}
}
