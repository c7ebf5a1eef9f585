package uniffi.tracelet_core;

public interface AdaptiveSamplingEngineInterface {
    // Qualified because the field shares its name with the nested type.
    Companion Companion = AdaptiveSamplingEngineInterface.Companion.$$INSTANCE;

    final class Companion {
        /**
         * Empty singleton with no state.
         */
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * In AdaptiveSamplingEngine this throws IllegalStateException once the engine is destroyed.
     */
    AdaptiveSamplingResult compute(AdaptiveContext adaptiveContext);
}
