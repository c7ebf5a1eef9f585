/*
 * Converts a LocationProcessor to a long handle and back. lower and write hand out the value
 * returned by uniffiCloneHandle, while lift and read wrap a raw long in a new LocationProcessor
 * built with UniffiWithHandle.INSTANCE.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * Passes a {@link LocationProcessor} across the FFI boundary as its 8-byte handle.
 */
public final class FfiConverterTypeLocationProcessor implements FfiConverter<LocationProcessor, Long> {
	public static final FfiConverterTypeLocationProcessor INSTANCE = new FfiConverterTypeLocationProcessor();

	private FfiConverterTypeLocationProcessor() {

	}

	@Override
	public long allocationSize(LocationProcessor value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// This size is fixed whatever the object holds, and it matches the single putLong in
		// write.
		return 8L;
	}

	@Override
	public LocationProcessor lift(Long value) {
		// Unboxes the value and delegates to the primitive overload; a null Long throws
		// NullPointerException here.
		return lift(value.longValue());
	}

	public LocationProcessor lift(long value) {
		return new LocationProcessor(UniffiWithHandle.INSTANCE, value);
	}

	@Override
	public LocationProcessor read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// getLong consumes eight bytes at the buffer's position, using its byte order, and throws
		// BufferUnderflowException if fewer remain.
		return lift(buf.getLong());

    }

	@Override
	public Long lower(LocationProcessor value) {
		Intrinsics.checkNotNullParameter(value, "value");
		return value.uniffiCloneHandle();
	}

	@Override
	public void write(LocationProcessor value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		buf.putLong(lower(value));
    }
}
