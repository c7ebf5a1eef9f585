/*
 * Carries a KalmanLocationFilter across the boundary as a long handle. lower and write send the
 * handle from uniffiCloneHandle, while lift and read wrap an incoming handle in a new
 * KalmanLocationFilter object.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeKalmanLocationFilter implements FfiConverter<KalmanLocationFilter, Long> {
  public static final FfiConverterTypeKalmanLocationFilter INSTANCE = new FfiConverterTypeKalmanLocationFilter();

  private FfiConverterTypeKalmanLocationFilter() {}

  @Override
  public Long lower(KalmanLocationFilter value) {
    return value.uniffiCloneHandle();
  }

  @Override
  public KalmanLocationFilter lift(Long value) {
    return new KalmanLocationFilter(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public KalmanLocationFilter read(ByteBuffer buf) {
    return lift(buf.getLong());
  }

  @Override
  public void write(KalmanLocationFilter value, ByteBuffer buf) {
    buf.putLong(lower(value));
  }

  @Override
  public long allocationSize(KalmanLocationFilter value) {
    // Eight bytes, the width of the long that read and write transfer.
    return 8L;
  }
}
