package text;

/* Stand-in: a thin name for kotlin-stdlib (Intrinsics.stringPlus). */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(first, second);
    }
}
