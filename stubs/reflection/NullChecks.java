package reflection;

/* Stand-in: a thin name for kotlin-stdlib (see README, stubs). */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
