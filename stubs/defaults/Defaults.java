package defaults;

/* Stand-in for a default value that LocationEngineTask branch 3 reads and does not use. */
public final class Defaults {
    private Defaults() {
    }

    public static final int VALUE = 10;
}
