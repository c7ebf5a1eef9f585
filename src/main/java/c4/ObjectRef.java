package c4;

import java.io.Serializable;

/**
 * Mutable object holder; toString prints "null" while element is null.
 */
public final class ObjectRef implements Serializable {
    public Object element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
