/*
 * A property reference built on CallableReference: the low bit of flags marks it top-level,
 * compute() builds and caches the reflected form, and equals, hashCode and toString rest on owner,
 * name and signature, turning to the reflected form where needed.
 */
package c4;

import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReference extends CallableReference implements f4.c_2 {
    public final boolean syntheticJavaProperty;

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags counts: flags 3 gives 3 & 1 = 1, so top-level; flags 2 gives 0, so
        // not.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // syntheticJavaProperty is always false here, so compute() always goes through computeReflected().
        this.syntheticJavaProperty = false;
    }

    /**
     * Computes the reflected form with computeReflected() once and caches it in reflected.
     */
    public final f4.a_2 compute() {
        if (this.syntheticJavaProperty) {
            return this;
        }
        f4.a_2 reflected = this.reflected;
        if (reflected == null) {
            reflected = computeReflected();
            this.reflected = reflected;
        }
        return reflected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            CallableReference that = (PropertyReference) obj;
            // Two references match on owner, name, signature and receiver; hashCode leaves the
            // receiver out, so references equal here still hash alike.
            return getOwner().equals(that.getOwner()) && this.name.equals(that.name) && this.signature.equals(that.signature) && Intrinsics.areEqual(this.receiver, that.receiver);
        } else if (!(obj instanceof f4.c_2)) {
            return false;
        } else {
            // Any other f4.c_2 decides by its own equals, given this reference's reflected form.
            return obj.equals(compute());
        }
    }

    @Override
    public final int hashCode() {
        int ownerHash = getOwner().hashCode() * 31;
        int nameHash = (this.name.hashCode() + ownerHash) * 31;
        return this.signature.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        f4.a_2 reflected = compute();
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + this.name + " (Kotlin reflection is not available)";
    }
}
