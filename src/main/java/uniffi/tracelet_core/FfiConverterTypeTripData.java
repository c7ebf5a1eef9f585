/*
 * Serializes TripData as distance, duration, optional start location, optional stop location and a
 * waypoint sequence, in that fixed order. The nested converters handle the location and waypoint
 * encodings, so this class only fixes the field order shared by read, allocationSize and write.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTripData implements FfiConverterRustBuffer<TripData> {
  public final static FfiConverterTypeTripData INSTANCE = new FfiConverterTypeTripData();

  @Override
  public TripData read(ByteBuffer buf) {
    return new TripData(
        FfiConverterDouble.INSTANCE.read(buf),
        FfiConverterDouble.INSTANCE.read(buf),
        FfiConverterOptionalTypeTripLocation.INSTANCE.read(buf),
        FfiConverterOptionalTypeTripLocation.INSTANCE.read(buf),
        FfiConverterSequenceTypeTripWaypoint.INSTANCE.read(buf)
        );
  }

  @Override
  public long allocationSize(TripData value) {
    // The total varies with which locations are present and how many waypoints there are, so it is
    // summed per value.
    return ((long)(FfiConverterDouble.INSTANCE.allocationSize(value.getDistanceMeters()) + FfiConverterDouble.INSTANCE.allocationSize(value.getDurationSeconds()) + FfiConverterOptionalTypeTripLocation.INSTANCE.allocationSize(value.getStartLocation()) + FfiConverterOptionalTypeTripLocation.INSTANCE.allocationSize(value.getStopLocation()) + FfiConverterSequenceTypeTripWaypoint.INSTANCE.allocationSize(value.getWaypoints())));
  }

  @Override
  public void write(TripData value, ByteBuffer buf) {
        FfiConverterDouble.INSTANCE.write(value.getDistanceMeters(), buf);
        FfiConverterDouble.INSTANCE.write(value.getDurationSeconds(), buf);
        FfiConverterOptionalTypeTripLocation.INSTANCE.write(value.getStartLocation(), buf);
        FfiConverterOptionalTypeTripLocation.INSTANCE.write(value.getStopLocation(), buf);
        // The waypoint sequence is written last, matching read's final argument.
        FfiConverterSequenceTypeTripWaypoint.INSTANCE.write(value.getWaypoints(), buf);
  }

  private FfiConverterTypeTripData() {}
}
