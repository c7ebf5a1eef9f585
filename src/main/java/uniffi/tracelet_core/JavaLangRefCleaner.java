/*
 * Implements UniffiCleaner with one java.lang.ref.Cleaner per instance, and each such Cleaner
 * starts its own daemon thread. register wraps the returned Cleanable so that callers can trigger
 * cleaning early.
 */
package uniffi.tracelet_core;

import java.lang.ref.Cleaner;

final class JavaLangRefCleaner implements UniffiCleaner {
    private final Cleaner cleaner = Cleaner.create();

    public JavaLangRefCleaner() {}

    @Override // uniffi.tracelet_core.UniffiCleaner
    public UniffiCleaner.Cleanable register(Object value, Runnable cleanUpTask) {
        Cleaner.Cleanable cleanable = this.cleaner.register(value, cleanUpTask);
        return new JavaLangRefCleanable(cleanable);
    }

    public final Cleaner getCleaner() {
        return this.cleaner;
    }
}
