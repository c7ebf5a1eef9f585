/*
 * Serializes a TripLocation to and from a byte buffer as two doubles, latitude then longitude,
 * with FfiConverterDouble handling each field. allocationSize adds the two fields' sizes so a
 * caller can size the buffer before calling write.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTripLocation implements FfiConverterRustBuffer<TripLocation> {
  public static final FfiConverterTypeTripLocation INSTANCE = new FfiConverterTypeTripLocation();

  private FfiConverterTypeTripLocation() {
  }

  @Override
  public TripLocation read(ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(buf, "buf");
    // Java evaluates constructor arguments left to right, so the first double read becomes
    // latitude and the second longitude, matching the order write uses.
    return (new TripLocation(FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf)));
  }

  @Override
  public long allocationSize(TripLocation value) {
    Intrinsics.checkNotNullParameter(value, "value");
    return (FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude())  + FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude()));
  }

  @Override
  public void write(TripLocation value, ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(value, "value");
    Intrinsics.checkNotNullParameter(buf, "buf");
    FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
    FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
  }
}
