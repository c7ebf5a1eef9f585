/*
 * Encodes a CoreGeofence in this order: an identifier string, three doubles for latitude,
 * longitude and radius, a sequence of vertex coordinates, and an optional extras string. read,
 * allocationSize and write follow the same field order. A buffer sized by allocationSize therefore
 * fits exactly what write emits, and read can decode it field by field.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: CoreGeofence
 */
public final class FfiConverterTypeCoreGeofence implements FfiConverterRustBuffer<CoreGeofence> {
  public static final FfiConverterTypeCoreGeofence INSTANCE = new FfiConverterTypeCoreGeofence();

  private FfiConverterTypeCoreGeofence() {}

  @Override
  public CoreGeofence read(ByteBuffer buf) {
    // Each argument consumes the next bytes from buf, so latitude, longitude and radius are told
    // apart only by their position. The vertices are decoded through
    // FfiConverterSequenceTypeCoordinate before the optional extras string is read.
    return new CoreGeofence(
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterSequenceTypeCoordinate.INSTANCE.read(buf),
      FfiConverterOptionalString.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(CoreGeofence value) {
    return (
            FfiConverterString.INSTANCE.allocationSize(value.getIdentifier()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getLatitude()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getLongitude()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getRadius()) +
            FfiConverterSequenceTypeCoordinate.INSTANCE.allocationSize(value.getVertices()) +
            FfiConverterOptionalString.INSTANCE.allocationSize(value.getExtras())
            );
  }

  @Override
  public void write(CoreGeofence value, ByteBuffer buf) {
    FfiConverterString.INSTANCE.write(value.getIdentifier(), buf);
    FfiConverterDouble.INSTANCE.write(value.getLatitude(), buf);
    FfiConverterDouble.INSTANCE.write(value.getLongitude(), buf);
    FfiConverterDouble.INSTANCE.write(value.getRadius(), buf);
    FfiConverterSequenceTypeCoordinate.INSTANCE.write(value.getVertices(), buf);
    FfiConverterOptionalString.INSTANCE.write(value.getExtras(), buf);
  }
}
