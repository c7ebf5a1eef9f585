package reflection;

/* Stand-in: a thin name for kotlin-stdlib (see README, stubs). */
public final class Args {
    private Args() {
    }

    public static void checkNotNull(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
