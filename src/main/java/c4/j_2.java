package c4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hash depend only on the wrapped class, so wrappers of the same class are
 * interchangeable as map keys.
 */
public final class j_2 implements c_2 {
    public final Class a;

    public j_2(Class jClass) {
        this.a = jClass;
    }

    @Override
    public final Class a() {
        return this.a;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof j_2) {
            Class otherClass = ((j_2) other).a;
            if (Intrinsics.areEqual(this.a, otherClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        return this.a.toString() + " (Kotlin reflection is not available)";
    }
}
