package c4;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class s_2 {
    public static final ReflectionFactory a;

    static {
        // Uses the full reflection factory when it is on the classpath, else the plain one.
        ReflectionFactory factory = null;
        try {
            // If the class is missing, cannot be created or is not a ReflectionFactory, the plain one is used.
            factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        a = factory == null ? new ReflectionFactory() : factory;
    }

    /**
     * Returns a new d_2 on every call, whichever factory was chosen.
     */
    public static d_2 a(Class jClass) {
        a.getClass();
        return new d_2(jClass);
    }
}
