/*
 * Encodes and decodes GeoConfig for the foreign-function boundary by handing each field, one after
 * another, to the shared Int, Double and Boolean converters. All of those converters read from or
 * write to the same ByteBuffer and advance its position. A caller sizes a buffer with
 * allocationSize and fills it with write, and the receiving side rebuilds the record with read,
 * which consumes bytes in the same sequence. The class keeps no state of its own, and its private
 * constructor leaves INSTANCE as the way other classes reach it.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Converts GeoConfig to and from a flat byte sequence with no field names or tags, so only
 * position identifies each field. read, allocationSize and write must list the same twenty
 * fields in the same order with the same converter types, and that order must match the Rust side.
 */
public final class FfiConverterTypeGeoConfig implements FfiConverterRustBuffer<GeoConfig>{
  /**
   * Single shared converter; it has no instance fields, so any caller can use it without setup.
   */
  public static final FfiConverterTypeGeoConfig INSTANCE = new FfiConverterTypeGeoConfig();

  private FfiConverterTypeGeoConfig() {
  }

  @Override
  public GeoConfig read(ByteBuffer buf) {
    // Java evaluates constructor arguments left to right, so each read call here takes the next
    // field from buf in turn. The argument list is therefore the decoding order and must line up
    // with GeoConfig's constructor parameters. Three runs share a type: booleans at positions 7 to
    // 9, ints at 11 to 15, and ints at 18 and 19. Reordering inside a run compiles but swaps
    // values.
    return new GeoConfig(
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf)
    );
  }

  @Override
  public long allocationSize(GeoConfig value) {
    // The result is the sum of nine Int, five Double and six Boolean sizes, one per field, and it
    // must cover every byte that write puts for the same value.
    return FfiConverterInt.INSTANCE.allocationSize(value.getDesiredAccuracy())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getDistanceFilter())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getStationaryRadius())
        + FfiConverterInt.INSTANCE.allocationSize(value.getLocationTimeout())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getDisableElasticity())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getElasticityMultiplier())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getEnableAdaptiveMode())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getEnableTimestampMeta())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getEnableSparseUpdates())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getSparseDistanceThreshold())
        + FfiConverterInt.INSTANCE.allocationSize(value.getStopAfterElapsedMinutes())
        + FfiConverterInt.INSTANCE.allocationSize(value.getMaxMonitoredGeofences())
        + FfiConverterInt.INSTANCE.allocationSize(value.getPeriodicLocationInterval())
        + FfiConverterInt.INSTANCE.allocationSize(value.getPeriodicDesiredAccuracy())
        + FfiConverterInt.INSTANCE.allocationSize(value.getSparseMaxIdleSeconds())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getBatteryBudgetPerHour())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getEnableDeadReckoning())
        + FfiConverterInt.INSTANCE.allocationSize(value.getDeadReckoningActivationDelay())
        + FfiConverterInt.INSTANCE.allocationSize(value.getDeadReckoningMaxDuration())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getResolveAddress());
  }

  /**
   * Writes at buf's current position and moves it forward, so buf needs at least
   * allocationSize(value) bytes remaining before the call.
   */
  @Override
  public void write(GeoConfig value, ByteBuffer buf) {
      // Same order as read: desiredAccuracy comes first and resolveAddress last. Any change here
      // must be made in read and allocationSize too.
      FfiConverterInt.INSTANCE.write(value.getDesiredAccuracy(), buf);
      FfiConverterDouble.INSTANCE.write(value.getDistanceFilter(), buf);
      FfiConverterDouble.INSTANCE.write(value.getStationaryRadius(), buf);
      FfiConverterInt.INSTANCE.write(value.getLocationTimeout(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getDisableElasticity(), buf);
      FfiConverterDouble.INSTANCE.write(value.getElasticityMultiplier(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableAdaptiveMode(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableTimestampMeta(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableSparseUpdates(), buf);
      FfiConverterDouble.INSTANCE.write(value.getSparseDistanceThreshold(), buf);
      // This starts a run of five consecutive ints that ends with sparseMaxIdleSeconds; swapping
      // two of them still compiles but hands each value to the wrong field on decode.
      FfiConverterInt.INSTANCE.write(value.getStopAfterElapsedMinutes(), buf);
      FfiConverterInt.INSTANCE.write(value.getMaxMonitoredGeofences(), buf);
      FfiConverterInt.INSTANCE.write(value.getPeriodicLocationInterval(), buf);
      FfiConverterInt.INSTANCE.write(value.getPeriodicDesiredAccuracy(), buf);
      FfiConverterInt.INSTANCE.write(value.getSparseMaxIdleSeconds(), buf);
      FfiConverterDouble.INSTANCE.write(value.getBatteryBudgetPerHour(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getEnableDeadReckoning(), buf);
      FfiConverterInt.INSTANCE.write(value.getDeadReckoningActivationDelay(), buf);
      FfiConverterInt.INSTANCE.write(value.getDeadReckoningMaxDuration(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getResolveAddress(), buf);
  }
}
