/*
 * Carries a BatteryBudgetEngine across the foreign boundary as one 64-bit handle. lower returns
 * the handle from uniffiCloneHandle, lift wraps a handle in a new BatteryBudgetEngine, and read
 * and write pass that handle through a buffer.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeBatteryBudgetEngine implements FfiConverter<BatteryBudgetEngine, Long> {
  public static final FfiConverterTypeBatteryBudgetEngine INSTANCE = new FfiConverterTypeBatteryBudgetEngine();

  private FfiConverterTypeBatteryBudgetEngine() {}

  @Override
  public Long lower(BatteryBudgetEngine value) {
    return value.uniffiCloneHandle();
  }

  @Override
  public BatteryBudgetEngine lift(Long value) {
    return lift(value.longValue());
  }

  public BatteryBudgetEngine lift(long value) {
    return new BatteryBudgetEngine(UniffiWithHandle.INSTANCE, value);
  }

  @Override
  public BatteryBudgetEngine read(ByteBuffer buf) {
    return lift(buf.getLong());
  }

  @Override
  public void write(BatteryBudgetEngine value, ByteBuffer buf) {
    buf.putLong(lower(value));
  }

  @Override
  public long allocationSize(BatteryBudgetEngine value) {
    // Fixed at 8 bytes, because write stores exactly one long via putLong and read consumes one
    // via getLong, whatever the engine's state.
    return 8L;
  }
}
