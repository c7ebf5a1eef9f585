package c4;

import java.io.Serializable;

/**
 * Stateless singleton; its only instance is j.
 */
public final class a_2 implements Serializable {
    /**
     * Default receiver used when a callable is not bound to an object.
     */
    public static final a_2 j = new a_2();
}
