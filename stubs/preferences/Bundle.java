package preferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/* Stand-in for DataStore's MutablePreferences: a mutable map of Key to value. */
public final class Bundle {
    private final Map<Key, Object> values = new LinkedHashMap<>();

    /** Stores an unmodifiable copy of the set. */
    public void putSet(Key key, Set<?> value) {
        values.put(key, Collections.unmodifiableSet(new HashSet<>(value)));
    }

    public void put(Key key, Object value) {
        values.put(key, value);
    }

    /** A read-only view of all entries. */
    public Map<Key, Object> entries() {
        return Collections.unmodifiableMap(values);
    }
}
