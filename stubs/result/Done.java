package result;

import kotlin.Unit;

/* Stand-in name for kotlin.Unit.INSTANCE. */
public final class Done {
    private Done() {
    }

    public static final Unit VALUE = Unit.INSTANCE;
}
