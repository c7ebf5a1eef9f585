/*
 * Holds one mutable boolean in a public field; toString prints its value.
 */
package c4;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
