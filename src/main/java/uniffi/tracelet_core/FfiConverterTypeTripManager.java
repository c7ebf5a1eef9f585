/*
 * Converts TripManager objects to and from long handles, either directly through lower and lift or
 * as one long stored in a byte buffer.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTripManager implements FfiConverter<TripManager, Long> {
  public static final FfiConverterTypeTripManager INSTANCE = new FfiConverterTypeTripManager();

  private FfiConverterTypeTripManager() {}

  @Override
  public long allocationSize(TripManager value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // A handle is a single long, and putLong always writes 8 bytes, so the size does not depend on
    // the manager.
    return 8L;
  }

  @Override
  public TripManager read(ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(buf, "buf");
    return lift(buf.getLong());
  }

  @Override
  public void write(TripManager value, ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(value, "value");
    Intrinsics.checkNotNullParameter(buf, "buf");
    buf.putLong(lower(value).longValue());
  }

  @Override
  public Long lower(TripManager value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // Passes the handle returned by uniffiCloneHandle rather than reading a stored field.
    return value.uniffiCloneHandle();
  }

  @Override
  public TripManager lift(Long value) {
    // Wraps the incoming handle in a new TripManager through the handle constructor; a null value
    // throws when it is unboxed.
    return new TripManager(UniffiWithHandle.INSTANCE, ((Number)value).longValue());
  }
}
