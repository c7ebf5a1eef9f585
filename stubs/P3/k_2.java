package P3;

import java.util.List;

/* Stand-in: a thin name for kotlin-stdlib (see README, stubs). */
public final class k_2 {
    private k_2() {
    }

    /** kotlin.collections.CollectionsKt.listOf(vararg): nulls allowed. */
    public static List<Object> L(Object... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
