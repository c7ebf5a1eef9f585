package core;

import enums.EntryList;

/* Stand-in for kotlin.enums.EnumEntriesKt.enumEntries. */
public final class EntryFactory {
    private EntryFactory() {
    }

    public static <E extends Enum<E>> EntryList<E> create(E[] entries) {
        return new EntryList<>(kotlin.enums.EnumEntriesKt.enumEntries(entries));
    }
}
