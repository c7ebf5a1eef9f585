package V3;

import java.util.List;

/* Stand-in for kotlin.enums.EnumEntries (see enums.EntryList). */
public class a_2<E> extends enums.EntryList<E> {
    public a_2(List<E> entries) {
        super(entries);
    }
}
