package c4;

import java.io.Serializable;

/**
 * Stateless singleton; its only instance is INSTANCE.
 */
public final class NoReceiver implements Serializable {
    /**
     * Default receiver used when a callable is not bound to an object.
     */
    public static final NoReceiver INSTANCE = new NoReceiver();
}
