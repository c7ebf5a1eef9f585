package prefs;

import preferences.Bundle;
import preferences.Key;

/* Stand-in for DataStore's getOrDefault on preferences. */
public final class Access {
    private Access() {
    }

    /** The value of key, or fallback when there is none. */
    public static Object get(Bundle store, Key key, Object fallback) {
        Object value = store.entries().get(key);
        return value != null ? value : fallback;
    }
}
