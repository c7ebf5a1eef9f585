/*
 * Wraps a Java class as a package reference: a() returns that class, equality and hashing follow
 * it, and toString appends a note that Kotlin reflection is not available.
 */
package c4;

import kotlin.jvm.internal.Intrinsics;

public final class PackageReference implements c_2 {
    public final Class jClass;

    public PackageReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class a() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object other) {
        // Only another PackageReference holding an equal class matches; any other type, including
        // null, gives false.
        if (other instanceof PackageReference) {
            Class otherClass = ((PackageReference) other).jClass;
            if (Intrinsics.areEqual(this.jClass, otherClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
