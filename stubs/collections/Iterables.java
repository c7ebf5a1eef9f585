package collections;

/* Stand-in: a thin name for kotlin-stdlib (CollectionsKt.collectionSizeOrDefault). */
public final class Iterables {
    private Iterables() {
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
