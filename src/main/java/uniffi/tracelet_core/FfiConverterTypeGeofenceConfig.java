/*
 * Serializes GeofenceConfig as two booleans followed by one int, with read, allocationSize and
 * write walking the fields in that same order over a shared ByteBuffer.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeGeofenceConfig implements FfiConverterRustBuffer<GeofenceConfig>{
  public static final FfiConverterTypeGeofenceConfig INSTANCE = new FfiConverterTypeGeofenceConfig();

  private FfiConverterTypeGeofenceConfig() {
  }

  @Override
  public GeofenceConfig read(ByteBuffer buf) {
    // The two booleans, geofenceInitialTrigger then geofenceInitialTriggerEntry, cannot be told
    // apart in the byte stream, so swapping them here or in write compiles yet flips their
    // meaning.
    return new GeofenceConfig(
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf)
    );
  }

  @Override
  public long allocationSize(GeofenceConfig value) {
    return FfiConverterBoolean.INSTANCE.allocationSize(value.getGeofenceInitialTrigger())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.getGeofenceInitialTriggerEntry())
        + FfiConverterInt.INSTANCE.allocationSize(value.getGeofenceProximityRadius());
  }

  @Override
  public void write(GeofenceConfig value, ByteBuffer buf) {
      FfiConverterBoolean.INSTANCE.write(value.getGeofenceInitialTrigger(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getGeofenceInitialTriggerEntry(), buf);
      FfiConverterInt.INSTANCE.write(value.getGeofenceProximityRadius(), buf);
  }
}
