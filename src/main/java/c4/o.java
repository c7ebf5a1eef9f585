package c4;

import java.io.Serializable;

/**
 * Mutable double holder; toString prints only the current value.
 */
public final class o implements Serializable {
    public double j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
