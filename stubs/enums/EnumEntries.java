package enums;

import java.util.List;

/* Stand-in for kotlin.enums.EnumEntries (see EntryList). */
public class EnumEntries<E> extends EntryList<E> {
    public EnumEntries(List<E> entries) {
        super(entries);
    }
}
