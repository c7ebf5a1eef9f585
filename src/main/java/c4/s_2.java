package c4;

import kotlin.jvm.internal.Intrinsics;

public abstract class s_2 {
    public static final t_2 a;

    static {
        // Uses the full reflection factory when it is on the classpath, else the plain one.
        t_2 factory = null;
        try {
            // If the class is missing, cannot be created or is not a t_2, the plain t_2 is used.
            factory = (t_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        a = factory == null ? new t_2() : factory;
    }

    /**
     * Returns a new d_2 on every call, whichever factory was chosen.
     */
    public static d_2 a(Class jClass) {
        a.getClass();
        return new d_2(jClass);
    }
}
