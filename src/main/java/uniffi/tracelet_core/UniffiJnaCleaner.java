package uniffi.tracelet_core;

/**
 * Cleaner for runtimes without java.lang.ref.Cleaner (Android below API 33), on JNA's own cleaner
 * thread.
 */
final class UniffiJnaCleaner implements UniffiCleaner {
    private final com.sun.jna.internal.Cleaner cleaner = com.sun.jna.internal.Cleaner.getCleaner();

    public UniffiJnaCleaner() {}

    @Override // uniffi.tracelet_core.UniffiCleaner
    public UniffiCleaner.Cleanable register(Object value, Runnable cleanUpTask) {
        com.sun.jna.internal.Cleaner.Cleanable cleanable = this.cleaner.register(value, cleanUpTask);
        // clean() runs the task at most once, like JavaLangRefCleanable.
        return cleanable::clean;
    }
}
