/*
 * Holds one mutable double in a public field; toString prints its value.
 */
package c4;

import java.io.Serializable;

public final class DoubleRef implements Serializable {
    public double element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
