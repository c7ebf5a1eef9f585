package uniffi.tracelet_core;

import java.util.List;

public interface AuditTrailEngineInterface {
    // Qualified because the field shares its name with the nested type.
    Companion Companion = AuditTrailEngineInterface.Companion.$$INSTANCE;

    final class Companion {
        /**
         * Empty singleton with no state.
         */
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * In AuditTrailEngine every method throws IllegalStateException once the engine is destroyed.
     */
    AuditAppendResult generateNextHash(LocationRecord locationRecord);

    void resetState();

    /**
     * The records are sent as one list in a single call.
     */
    AuditVerificationResult verifyChain(List<AuditRecordWithLocation> list);
}
