package c4;

/* Stand-in for kotlin.jvm.internal.ClassReference: equal by class. */
public final class d_2 implements c_2 {
    private final Class jClass;

    public d_2(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class a() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the classes as given, so int.class and Integer.class differ here, unlike
        // Kotlin's ClassReference, which compares their boxed types.
        return other instanceof d_2 && ((d_2) other).jClass.equals(jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }
}
