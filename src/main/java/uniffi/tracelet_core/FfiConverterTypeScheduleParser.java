package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeScheduleParser implements FfiConverter<ScheduleParser, Long> {
  public final static FfiConverterTypeScheduleParser INSTANCE = new FfiConverterTypeScheduleParser();

  @Override
  public ScheduleParser lift(Long value) {
    return new ScheduleParser(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public ScheduleParser read(ByteBuffer buf) {
    // Consumes 8 bytes, the same amount write puts and allocationSize reports.
    return lift(buf.getLong());
  }

  @Override
  public Long lower(ScheduleParser value) {
    // Each call clones the handle: write and direct lowering both hand over a new reference,
    // owned by the receiving native call.
    return value.uniffiCloneHandle();
  }

  // The object is passed across as a 64-bit handle.
  @Override
  public long allocationSize(ScheduleParser value) {
    return 8L;
  }

  @Override
  public void write(ScheduleParser value, ByteBuffer buf) {
    buf.putLong(lower(value));
  }

  private FfiConverterTypeScheduleParser() {}
}
