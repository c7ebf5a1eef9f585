/*
 * Encodes a BudgetAdjustmentEvent in this order: three doubles for the current battery drain, the
 * target budget and the new distance filter, then an int for the new desired accuracy, then an
 * optional int for the new periodic interval. read, allocationSize and write walk the fields in
 * the same sequence, so the precomputed size matches the bytes actually written.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

/**
 * Type: BudgetAdjustmentEvent
 */
public final class FfiConverterTypeBudgetAdjustmentEvent implements FfiConverterRustBuffer<BudgetAdjustmentEvent> {
  public static final FfiConverterTypeBudgetAdjustmentEvent INSTANCE = new FfiConverterTypeBudgetAdjustmentEvent();

  private FfiConverterTypeBudgetAdjustmentEvent() {}

  @Override
  public BudgetAdjustmentEvent read(ByteBuffer buf) {
    // The three doubles share one encoding, so only their position tells them apart. Reading them
    // in any order other than write's would swap the drain, budget and filter values without
    // raising an error.
    return new BudgetAdjustmentEvent(
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterInt.INSTANCE.read(buf),
      FfiConverterOptionalInt.INSTANCE.read(buf));
  }

  @Override
  public long allocationSize(BudgetAdjustmentEvent value) {
    return (
            FfiConverterDouble.INSTANCE.allocationSize(value.getCurrentBatteryDrain()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getTargetBudget()) +
            FfiConverterDouble.INSTANCE.allocationSize(value.getNewDistanceFilter()) +
            FfiConverterInt.INSTANCE.allocationSize(value.getNewDesiredAccuracy()) +
            FfiConverterOptionalInt.INSTANCE.allocationSize(value.getNewPeriodicInterval())
            );
  }

  @Override
  public void write(BudgetAdjustmentEvent value, ByteBuffer buf) {
    FfiConverterDouble.INSTANCE.write(value.getCurrentBatteryDrain(), buf);
    FfiConverterDouble.INSTANCE.write(value.getTargetBudget(), buf);
    FfiConverterDouble.INSTANCE.write(value.getNewDistanceFilter(), buf);
    FfiConverterInt.INSTANCE.write(value.getNewDesiredAccuracy(), buf);
    FfiConverterOptionalInt.INSTANCE.write(value.getNewPeriodicInterval(), buf);
  }
}
