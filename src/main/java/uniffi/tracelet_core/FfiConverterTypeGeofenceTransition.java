/*
 * Serializes GeofenceTransition as two strings, identifier then action, through the shared string
 * converter, with read, allocationSize and write keeping that order.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeGeofenceTransition implements FfiConverterRustBuffer<GeofenceTransition>{
  public static final FfiConverterTypeGeofenceTransition INSTANCE = new FfiConverterTypeGeofenceTransition();

  private FfiConverterTypeGeofenceTransition() {
  }

  @Override
  public GeofenceTransition read(ByteBuffer buf) {
    return new GeofenceTransition(
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterString.INSTANCE.read(buf)
    );
  }

  @Override
  public long allocationSize(GeofenceTransition value) {
    // The size here depends on the contents of both strings, so it must be computed for each
    // value. Identifier and action share a type, so a swapped pair still compiles.
    return FfiConverterString.INSTANCE.allocationSize(value.getIdentifier())
        + FfiConverterString.INSTANCE.allocationSize(value.getAction());
  }

  @Override
  public void write(GeofenceTransition value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getIdentifier(), buf);
      FfiConverterString.INSTANCE.write(value.getAction(), buf);
  }
}
