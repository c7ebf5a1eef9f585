package C0;

/* Stand-in for kotlin.enums.EnumEntriesKt.enumEntries. */
public final class N_2 {
    private N_2() {
    }

    public static <E extends Enum<E>> V3.a_2<E> t(E[] entries) {
        return new V3.a_2<>(kotlin.enums.EnumEntriesKt.enumEntries(entries));
    }
}
