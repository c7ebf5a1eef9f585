/*
 * Untyped preference name compared by name, unlike DataStore's generic Preferences.Key<T>.
 */
package preferences;

/* Stand-in for DataStore's Preferences.Key: a name, equal by name. */
public final class Key {
    public final String name;

    public Key(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && ((Key) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
