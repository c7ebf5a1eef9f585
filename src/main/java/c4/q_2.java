package c4;

import java.io.Serializable;

/**
 * Mutable long holder; toString prints only the current value.
 */
public final class q_2 implements Serializable {
    public long j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
