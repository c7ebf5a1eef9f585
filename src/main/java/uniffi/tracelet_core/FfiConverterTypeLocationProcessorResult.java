/*
 * Serializes a LocationProcessorResult field by field: accepted flag, effective speed, odometer
 * delta, distance, optional reason, optional error message and error flag. allocationSize sums
 * each field's size so a caller can size the buffer before write. read must pull the fields back
 * in exactly the order write puts them.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLocationProcessorResult implements FfiConverterRustBuffer<LocationProcessorResult> {
	public static final FfiConverterTypeLocationProcessorResult INSTANCE = new FfiConverterTypeLocationProcessorResult();

	private FfiConverterTypeLocationProcessorResult() {

	}

	@Override
	public long allocationSize(LocationProcessorResult value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// Every converter used by write must appear in this sum, or a buffer sized from it would
		// be too small; changing a field's converter here must be mirrored in read and write.
		long sizeForFields = FfiConverterBoolean.INSTANCE.allocationSize(value.getAccepted()) + FfiConverterDouble.INSTANCE.allocationSize(value.getEffectiveSpeed()) + FfiConverterDouble.INSTANCE.allocationSize(value.getOdometerDelta()) + FfiConverterDouble.INSTANCE.allocationSize(value.getDistance()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getReason()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getErrorMessage()) + FfiConverterBoolean.INSTANCE.allocationSize(value.isError());
		return sizeForFields;
	}

	@Override
	public LocationProcessorResult read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// Arguments are evaluated left to right, so this list must follow both the constructor's
		// parameter order and the write sequence below; the two optional strings and the three
		// doubles would silently swap if reordered.
		return new LocationProcessorResult(FfiConverterBoolean.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf));
	}

	@Override
	public void write(LocationProcessorResult value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		FfiConverterBoolean.INSTANCE.write(value.getAccepted(), buf);
		FfiConverterDouble.INSTANCE.write(value.getEffectiveSpeed(), buf);
		FfiConverterDouble.INSTANCE.write(value.getOdometerDelta(), buf);
		FfiConverterDouble.INSTANCE.write(value.getDistance(), buf);
		FfiConverterOptionalString.INSTANCE.write(value.getReason(), buf);
		FfiConverterOptionalString.INSTANCE.write(value.getErrorMessage(), buf);
		FfiConverterBoolean.INSTANCE.write(value.isError(), buf);
	}
}
