/*
 * A mutable int box whose public element callers read and write directly; toString shows the
 * value.
 */
package c4;

import java.io.Serializable;

public final class IntRef implements Serializable {
    public int element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
