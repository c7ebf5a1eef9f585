/*
 * Serializes ScheduleAlarms as two longs, next start then next stop, using the shared long
 * converter in the same order for read, size and write.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeScheduleAlarms implements FfiConverterRustBuffer<ScheduleAlarms> {
  public final static FfiConverterTypeScheduleAlarms INSTANCE = new FfiConverterTypeScheduleAlarms();

  @Override
  public ScheduleAlarms read(ByteBuffer buf) {
    // The first long read becomes the start time, since arguments are evaluated left to right.
    return new ScheduleAlarms(
        FfiConverterLong.INSTANCE.read(buf),
        FfiConverterLong.INSTANCE.read(buf)
        );
  }

  @Override
  public long allocationSize(ScheduleAlarms value) {
    return ((long)(FfiConverterLong.INSTANCE.allocationSize(value.getNextStartMs()) + FfiConverterLong.INSTANCE.allocationSize(value.getNextStopMs())));
  }

  @Override
  public void write(ScheduleAlarms value, ByteBuffer buf) {
        FfiConverterLong.INSTANCE.write(value.getNextStartMs(), buf);
        FfiConverterLong.INSTANCE.write(value.getNextStopMs(), buf);
  }

  private FfiConverterTypeScheduleAlarms() {}
}
