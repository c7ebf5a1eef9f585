/*
 * Passes a GeofenceEvaluator across the boundary as a long handle rather than by its contents.
 * lower and write emit the handle, while lift and read wrap a received handle in a new
 * GeofenceEvaluator.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeGeofenceEvaluator implements FfiConverter<GeofenceEvaluator, Long> {
  public static final FfiConverterTypeGeofenceEvaluator INSTANCE = new FfiConverterTypeGeofenceEvaluator();

  private FfiConverterTypeGeofenceEvaluator() {}

  @Override
  public Long lower(GeofenceEvaluator value) {
    return value.uniffiCloneHandle();
  }

  @Override
  public GeofenceEvaluator lift(Long value) {
    return new GeofenceEvaluator(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public GeofenceEvaluator read(ByteBuffer buf) {
    return lift(buf.getLong());
  }

  @Override
  public void write(GeofenceEvaluator value, ByteBuffer buf) {
    buf.putLong(lower(value));
  }

  @Override
  public long allocationSize(GeofenceEvaluator value) {
    // Matches the eight bytes that putLong writes.
    return 8L;
  }
}
