/*
 * Carries an AuditTrailEngine across the foreign boundary as a single 64-bit handle. lower takes
 * the handle from uniffiCloneHandle, lift wraps a handle in a new AuditTrailEngine, and read and
 * write move that handle through a buffer.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAuditTrailEngine implements FfiConverter<AuditTrailEngine, Long> {
  public static final FfiConverterTypeAuditTrailEngine INSTANCE = new FfiConverterTypeAuditTrailEngine();

  private FfiConverterTypeAuditTrailEngine() {}

  @Override
  public Long lower(AuditTrailEngine value) {
    return value.uniffiCloneHandle();
  }

  @Override
  public AuditTrailEngine lift(Long value) {
    return lift(value.longValue());
  }

  public AuditTrailEngine lift(long value) {
    return new AuditTrailEngine(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public AuditTrailEngine read(ByteBuffer buf) {
    return lift(buf.getLong());
  }

  @Override
  public void write(AuditTrailEngine value, ByteBuffer buf) {
    buf.putLong(lower(value));
  }

  @Override
  public long allocationSize(AuditTrailEngine value) {
    // Always 8, because write stores exactly one long with putLong and read takes one back with
    // getLong.
    return 8L;
  }
}
