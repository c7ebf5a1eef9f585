package c4;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.functions.Function2;

public final class l_2 extends m_2 implements f4.c_2, Function2<Object, Object, Object> {
    @Override
    public final f4.a_2 b() {
        s_2.a.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object receiver, Object value) {
        h();
        throw null;
    }

    /**
     * p is set false in m_2, so the synthetic-property branch is not taken for instances built
     * here.
     */
    public final void h() {
        if (this.p) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        // f() caches b(), which returns this, so reflected equals this and the
        // missing-implementation error is raised.
        f4.a_2 reflected = f();
        if (reflected == this) {
            throw new KotlinReflectionNotSupportedError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ((l_2) (f4.c_2) reflected).h();
    }

    public l_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
