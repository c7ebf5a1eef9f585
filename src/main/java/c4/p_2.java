package c4;

import java.io.Serializable;

/**
 * Mutable int holder; toString prints only the current value.
 */
public final class p_2 implements Serializable {
    public int j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
