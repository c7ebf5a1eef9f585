/*
 * Serializes a LatLng as its latitude followed by its longitude, each through the double
 * converter, and rebuilds it from a buffer in that same order; the private constructor leaves
 * INSTANCE as the only instance.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLatLng implements FfiConverterRustBuffer<LatLng> {
	public static final FfiConverterTypeLatLng INSTANCE = new FfiConverterTypeLatLng();

	private FfiConverterTypeLatLng() {

	}

	@Override
	public long allocationSize(LatLng value) {
		Intrinsics.checkNotNullParameter(value, "value");
		long sizeForFields = FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude()) + FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude());
		return sizeForFields;
	}

	@Override
	public LatLng read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// Java evaluates constructor arguments left to right, so the first double read becomes the
		// first argument and the second double the second, matching write.
		return new LatLng(FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf));
	}

	@Override
	public void write(LatLng value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
		FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
	}
}
