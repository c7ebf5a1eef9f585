/*
 * Encodes TrackingMode as an int one above the constant's ordinal, so reordering or inserting
 * constants changes the values seen by the other side.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTrackingMode implements FfiConverterRustBuffer<TrackingMode> {
  public final static FfiConverterTypeTrackingMode INSTANCE = new FfiConverterTypeTrackingMode();

  // Enum values are encoded as 1-based ordinals.
  @Override
  public TrackingMode read(ByteBuffer buf) {
    try {
      // A tag of 0, or one above the constant count, gives a bad index, which is caught and
      // rethrown below.
      return TrackingMode.values()[buf.getInt() - 1];
    } catch (IndexOutOfBoundsException e) {
      throw new RuntimeException("invalid enum value, something is very wrong!!", e);
    }
  }

  @Override
  public long allocationSize(TrackingMode value) {
    return 4L;
  }

  @Override
  public void write(TrackingMode value, ByteBuffer buf) {
    buf.putInt(value.ordinal() + 1);
  }

  private FfiConverterTypeTrackingMode() {}
}
