/*
 * Serializes a TripWaypoint as latitude and longitude doubles followed by a long millisecond
 * timestamp, delegating each field to FfiConverterDouble or FfiConverterLong. read, write and
 * allocationSize all keep this three-field order.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTripWaypoint implements FfiConverterRustBuffer<TripWaypoint> {
  public static final FfiConverterTypeTripWaypoint INSTANCE = new FfiConverterTypeTripWaypoint();

  private FfiConverterTypeTripWaypoint() {
  }

  @Override
  public TripWaypoint read(ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(buf, "buf");
    // Arguments are evaluated left to right, so the reads take latitude, then longitude, then
    // timestamp; reordering the constructor arguments would misread the buffer.
    return (new TripWaypoint(FfiConverterDouble.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterLong.INSTANCE.read(buf)));
  }

  @Override
  public long allocationSize(TripWaypoint value) {
    Intrinsics.checkNotNullParameter(value, "value");
    return FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude())  + FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude())  + FfiConverterLong.INSTANCE.allocationSize(value.getTimestampMs());
  }

  @Override
  public void write(TripWaypoint value, ByteBuffer buf) {
    Intrinsics.checkNotNullParameter(value, "value");
    Intrinsics.checkNotNullParameter(buf, "buf");
    FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
    FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
    FfiConverterLong.INSTANCE.write(value.getTimestampMs(), buf);
  }
}
