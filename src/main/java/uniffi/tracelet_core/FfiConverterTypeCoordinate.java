/*
 * Encodes a Coordinate as two doubles, latitude first and then longitude. read must take them in
 * that same order, because nothing in the bytes tells the two values apart.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: Coordinate
 */
public final class FfiConverterTypeCoordinate implements FfiConverterRustBuffer<Coordinate> {
  public static final FfiConverterTypeCoordinate INSTANCE = new FfiConverterTypeCoordinate();

  private FfiConverterTypeCoordinate() {}

  @Override
  public Coordinate read(ByteBuffer buf) {
    return new Coordinate(
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(Coordinate value) {
    // The size is the sum of the two doubles' sizes, matching the two writes below.
    return (
            FfiConverterDouble.INSTANCE.allocationSize(value.getLat()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getLng())
            );
  }

  @Override
  public void write(Coordinate value, ByteBuffer buf) {
    FfiConverterDouble.INSTANCE.write(value.getLat(), buf);
    FfiConverterDouble.INSTANCE.write(value.getLng(), buf);
  }
}
