package support;

import enums.EnumEntries;

/* Stand-in for kotlin.enums.EnumEntriesKt.enumEntries. */
public final class Enums {
    private Enums() {
    }

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] entries) {
        return new EnumEntries<>(kotlin.enums.EnumEntriesKt.enumEntries(entries));
    }
}
