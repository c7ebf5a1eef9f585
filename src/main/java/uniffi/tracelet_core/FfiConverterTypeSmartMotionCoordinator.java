package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSmartMotionCoordinator implements FfiConverter<SmartMotionCoordinator, Long> {
  public final static FfiConverterTypeSmartMotionCoordinator INSTANCE = new FfiConverterTypeSmartMotionCoordinator();

  @Override
  public SmartMotionCoordinator lift(Long value) {
    return new SmartMotionCoordinator(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public SmartMotionCoordinator read(ByteBuffer buf) {
    // Reads the 8-byte handle written by putLong and wraps it through lift.
    return lift(buf.getLong());
  }

  @Override
  public Long lower(SmartMotionCoordinator value) {
    // Each call clones the handle: write and direct lowering both hand over a new reference,
    // owned by the receiving native call.
    return value.uniffiCloneHandle();
  }

  // The object is passed across as a 64-bit handle.
  @Override
  public long allocationSize(SmartMotionCoordinator value) {
    return 8L;
  }

  @Override
  public void write(SmartMotionCoordinator value, ByteBuffer buf) {
    // Writes exactly the 8 bytes allocationSize reports.
    buf.putLong(lower(value));
  }

  private FfiConverterTypeSmartMotionCoordinator() {}
}
