package L1;

import java.util.Collections;
import java.util.List;

/* Stand-in: a thin name for kotlin-stdlib (see README, stubs). */
public final class g_2 {
    private g_2() {
    }

    /** kotlin.collections.CollectionsKt.listOf(element): null allowed. */
    public static List<Object> z(Object element) {
        return Collections.singletonList(element);
    }
}
