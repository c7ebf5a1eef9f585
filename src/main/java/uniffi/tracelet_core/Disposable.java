/*
 * Declares a single destroy method. The companion's destroy(Object...) walks its arguments and
 * destroys each Disposable it finds. For an ArrayList, a Map or any other Iterable, it destroys
 * the Disposable elements one level deep. Nested collections are not entered, and nulls and other
 * values are skipped, since instanceof fails for them.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public interface Disposable {
    Companion COMPANION = Companion.$$INSTANCE;

    void destroy();

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public final void destroy(Object... args) {
            Intrinsics.checkNotNullParameter(args, "args");
            for (Object value : args) {
                if (value instanceof Disposable) {
                    ((Disposable) value).destroy();
                } else if (value instanceof ArrayList) {
                    int size = ((Collection) value).size();
                    for (int i = 0; i < size; i++) {
                        Object item = ((ArrayList) value).get(i);
                        if (item instanceof Disposable) {
                            ((Disposable) item).destroy();
                        }
                    }
                } else if (value instanceof Map) {
                    // Only map values are destroyed; Disposable keys are left alone.
                    for (Object item : ((Map) value).values()) {
                        if (item instanceof Disposable) {
                            ((Disposable) item).destroy();
                        }
                    }
                } else if (value instanceof Iterable) {
                    for (Object item : (Iterable) value) {
                        if (item instanceof Disposable) {
                            ((Disposable) item).destroy();
                        }
                    }
                }
            }
        }
    }
}
