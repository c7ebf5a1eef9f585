package lambdas;

import uniffi.tracelet_core.UniffiLib;

/* Stand-in for a Kotlin lambda class (kotlin.jvm.functions.Function0) chosen by id; 23 builds UniffiLib's cleaner. */
public final class CleanerInitializer implements kotlin.jvm.functions.Function0<Object> {
    private final int id;

    public CleanerInitializer(int id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        if (id == 23) {
            return UniffiLib.createCleaner();
        }
        throw new IllegalStateException("unknown initializer " + id);
    }
}
