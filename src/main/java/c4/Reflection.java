package c4;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    static {
        // Uses the full reflection factory when it is on the classpath, else the plain one.
        ReflectionFactory loaded = null;
        try {
            // If the class is missing, cannot be created or is not a ReflectionFactory, the plain one
            // is used.
            loaded = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        factory = loaded == null ? new ReflectionFactory() : loaded;
    }

    /**
     * Returns a new d_2 on every call, whichever factory was chosen.
     */
    public static d_2 getOrCreateKotlinClass(Class jClass) {
        factory.getClass();
        return new d_2(jClass);
    }
}
