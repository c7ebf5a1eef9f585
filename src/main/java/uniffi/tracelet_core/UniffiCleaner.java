/*
 * Abstracts the cleanup registration used by TripManager. register ties a clean action to an
 * object and returns a Cleanable, on which TripManager calls clean() once its call count reaches
 * zero.
 */
package uniffi.tracelet_core;

public interface UniffiCleaner {
    Companion COMPANION = Companion.$$INSTANCE;

    Cleanable register(Object value, Runnable cleanAction);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    interface Cleanable {
        void clean();
    }
}
