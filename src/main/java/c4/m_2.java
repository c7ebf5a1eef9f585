package c4;

import kotlin.jvm.internal.Intrinsics;

public abstract class m_2 extends b_2 implements f4.c_2 {
    public final boolean p;

    public m_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // p is always false here, so f() always goes through b().
        this.p = false;
    }

    /**
     * Computes the reflected form with b() once and caches it in j.
     */
    public final f4.a_2 f() {
        if (this.p) {
            return this;
        }
        f4.a_2 reflected = this.j;
        if (reflected == null) {
            reflected = b();
            this.j = reflected;
        }
        return reflected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matched by owner container, name, signature and receiver; any other f4.c_2 compares
        // against this property's reflected form.
        if (obj instanceof m_2) {
            b_2 that = (m_2) obj;
            return e().equals(that.e()) && this.m.equals(that.m) && this.n.equals(that.n) && Intrinsics.areEqual(this.k, that.k);
        } else if (!(obj instanceof f4.c_2)) {
            return false;
        } else {
            return obj.equals(f());
        }
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash; equals also checks it, so equal objects still hash
        // alike.
        int ownerHash = e().hashCode() * 31;
        int nameHash = (this.m.hashCode() + ownerHash) * 31;
        return this.n.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        f4.a_2 reflected = f();
        // Delegates to a distinct reflected form when one exists.
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + this.m + " (Kotlin reflection is not available)";
    }
}
