package storage;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import preferences.Bundle;
import preferences.Key;

/* Stand-in for Firebase's HeartBeatInfoStorage: its keys, and lookups in the set-valued entries of its preferences. */
public final class Registry {
    /** The latest operation (a String). */
    public static final Key LATEST = new Key("last-used-date");
    /** How many operations the set-valued entries hold (a Long). */
    public static final Key COUNT = new Key("fire-count");

    /** The key of the set-valued entry holding operation, or null. */
    public Key find(Bundle store, String operation) {
        for (Map.Entry<Key, Object> entry : store.entries().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(operation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Removes operation from the set-valued entry holding it, if any. */
    public void remove(Bundle store, String operation) {
        Key key = find(store, operation);
        if (key != null) {
            Set<Object> reduced = new HashSet<>((Set<?>) store.entries().get(key));
            reduced.remove(operation);
            store.putSet(key, reduced);
        }
    }
}
