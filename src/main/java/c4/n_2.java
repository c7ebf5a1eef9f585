package c4;

import java.io.Serializable;

/**
 * Mutable boolean holder; toString prints only the current value.
 */
public final class n_2 implements Serializable {
    public boolean j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
