package P3;

/* Stand-in: a thin name for kotlin-stdlib (CollectionsKt.collectionSizeOrDefault). */
public final class l_2 {
    private l_2() {
    }

    public static int O(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
