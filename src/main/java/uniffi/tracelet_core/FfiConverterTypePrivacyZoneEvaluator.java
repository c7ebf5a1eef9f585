package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePrivacyZoneEvaluator implements FfiConverter<PrivacyZoneEvaluator, Long> {
  public final static FfiConverterTypePrivacyZoneEvaluator INSTANCE = new FfiConverterTypePrivacyZoneEvaluator();

  @Override
  public PrivacyZoneEvaluator lift(Long value) {
    return new PrivacyZoneEvaluator(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public PrivacyZoneEvaluator read(ByteBuffer buf) {
    // Takes exactly 8 bytes, matching putLong in write.
    return lift(buf.getLong());
  }

  @Override
  public Long lower(PrivacyZoneEvaluator value) {
    // Each call clones the handle: write and direct lowering both hand over a new reference,
    // owned by the receiving native call.
    return value.uniffiCloneHandle();
  }

  // The object is passed across as a 64-bit handle.
  @Override
  public long allocationSize(PrivacyZoneEvaluator value) {
    return 8L;
  }

  @Override
  public void write(PrivacyZoneEvaluator value, ByteBuffer buf) {
    // putLong writes 8 bytes, the size allocationSize reports.
    buf.putLong(lower(value));
  }

  private FfiConverterTypePrivacyZoneEvaluator() {}
}
