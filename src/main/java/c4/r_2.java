package c4;

import java.io.Serializable;

/**
 * Mutable object holder; toString prints "null" while j is null.
 */
public final class r_2 implements Serializable {
    public Object j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
