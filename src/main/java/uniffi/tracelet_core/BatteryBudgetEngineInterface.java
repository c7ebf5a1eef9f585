/*
 * Declares the operations BatteryBudgetEngine forwards to native code: feeding speed samples,
 * resetting, and reading the current distance filter, accuracy index and periodic interval.
 */
package uniffi.tracelet_core;

public interface BatteryBudgetEngineInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    void reset();

    BudgetAdjustmentEvent processSample(double speedMps, long timestampSecs);

    double distanceFilter();

    int accuracyIndex();

    Integer periodicInterval();

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
