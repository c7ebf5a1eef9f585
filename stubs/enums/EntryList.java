package enums;

import java.util.AbstractList;
import java.util.List;

/* Stand-in for kotlin.enums.EnumEntries: the constants of an enum, in declaration order. */
public class EntryList<E> extends AbstractList<E> {
    private final List<E> entries;

    public EntryList(List<E> entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries.get(index);
    }

    @Override
    public int size() {
        return entries.size();
    }
}
