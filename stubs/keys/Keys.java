package keys;

import preferences.Key;

/* Stand-in for DataStore's stringSetKey. */
public final class Keys {
    private Keys() {
    }

    public static Key keyOf(String name) {
        return new Key(name);
    }
}
