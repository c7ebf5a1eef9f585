/*
 * Serializes a LogEntry as a long id followed by four strings: level, message, timestamp and
 * source. allocationSize, write and read share that order, so a buffer filled by write decodes
 * correctly with read.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLogEntry implements FfiConverterRustBuffer<LogEntry> {
	public static final FfiConverterTypeLogEntry INSTANCE = new FfiConverterTypeLogEntry();

	private FfiConverterTypeLogEntry() {

	}

	@Override
	public long allocationSize(LogEntry value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// The id goes through the long converter and each of the four remaining fields through the
		// string converter, mirroring write.
		long sizeForFields = FfiConverterLong.INSTANCE.allocationSize(value.getId()) + FfiConverterString.INSTANCE.allocationSize(value.getLevel()) + FfiConverterString.INSTANCE.allocationSize(value.getMessage()) + FfiConverterString.INSTANCE.allocationSize(value.getTimestamp()) + FfiConverterString.INSTANCE.allocationSize(value.getSource());
		return sizeForFields;
	}

	@Override
	public LogEntry read(ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(buf, "buf");
		// The four strings share one converter, so an order that differs from write would not
		// fail; it would, for example, put the message into the level slot.
		return new LogEntry(FfiConverterLong.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
	}

	@Override
	public void write(LogEntry value, ByteBuffer buf) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(buf, "buf");
		FfiConverterLong.INSTANCE.write(value.getId(), buf);
		FfiConverterString.INSTANCE.write(value.getLevel(), buf);
		FfiConverterString.INSTANCE.write(value.getMessage(), buf);
		FfiConverterString.INSTANCE.write(value.getTimestamp(), buf);
		FfiConverterString.INSTANCE.write(value.getSource(), buf);
	}
}
