package c4;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.functions.Function2;

public final class PropertyReference2 extends PropertyReference implements f4.c_2, Function2<Object, Object, Object> {
    @Override
    public final f4.a_2 computeReflected() {
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object receiver, Object value) {
        requireReflection();
        throw null;
    }

    /**
     * syntheticJavaProperty is set false in PropertyReference, so the synthetic-property branch is
     * not taken for instances built here.
     */
    public final void requireReflection() {
        if (this.syntheticJavaProperty) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        // compute() caches computeReflected(), which returns this, so reflected equals this and the
        // missing-implementation error is raised.
        f4.a_2 reflected = compute();
        if (reflected == this) {
            throw new KotlinReflectionNotSupportedError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ((PropertyReference2) (f4.c_2) reflected).requireReflection();
    }

    public PropertyReference2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
