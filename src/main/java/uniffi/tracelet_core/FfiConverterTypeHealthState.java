/*
 * Serializes HealthState as tracking flag, moving flag, current activity string and battery level,
 * in that order across read, allocationSize and write.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeHealthState implements FfiConverterRustBuffer<HealthState>{
  public static final FfiConverterTypeHealthState INSTANCE = new FfiConverterTypeHealthState();

  private FfiConverterTypeHealthState() {
  }

  @Override
  public HealthState read(ByteBuffer buf) {
    // isTracking and isMoving are adjacent booleans, so exchanging them anywhere compiles but
    // reverses the two flags after a round trip.
    return new HealthState(
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterBoolean.INSTANCE.read(buf),
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf)
    );
  }

  @Override
  public long allocationSize(HealthState value) {
    // Sum of the four field sizes, including the currentActivity string, whose size varies with
    // its text.
    return FfiConverterBoolean.INSTANCE.allocationSize(value.isTracking())
        + FfiConverterBoolean.INSTANCE.allocationSize(value.isMoving())
        + FfiConverterString.INSTANCE.allocationSize(value.getCurrentActivity())
        + FfiConverterDouble.INSTANCE.allocationSize(value.getBatteryLevel());
  }

  @Override
  public void write(HealthState value, ByteBuffer buf) {
      FfiConverterBoolean.INSTANCE.write(value.isTracking(), buf);
      FfiConverterBoolean.INSTANCE.write(value.isMoving(), buf);
      FfiConverterString.INSTANCE.write(value.getCurrentActivity(), buf);
      FfiConverterDouble.INSTANCE.write(value.getBatteryLevel(), buf);
  }
}
