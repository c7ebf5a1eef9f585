package c4;

import kotlin.Function;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class g_2 extends b_2 implements FunctionBase<Object>, f4.a_2, Function<Object> {
    public final int p;

    /**
     * Unbound form that uses the shared a_2.j receiver and zero extra flags.
     */
    public g_2(int arity, Class ownerClass, String functionName, String functionSignature, int flags) {
        this(arity, a_2.j, ownerClass, functionName, functionSignature, flags, 0);
    }

    public g_2(int arity, Object receiver, Class ownerClass, String functionName, String functionSignature, int flags, int extraFlags) {
        // Bit 0 of flags marks the callable as top-level, e.g. flags 1 or 3.
        super(receiver, ownerClass, functionName, functionSignature, (flags & 1) == 1);
        this.p = arity;
    }

    @Override
    public final f4.a_2 b() {
        s_2.a.getClass();
        return this;
    }

    @Override
    public final int getArity() {
        return this.p;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof g_2) {
            b_2 that = (g_2) obj;
            // Equal only when name, signature, receiver and owner container all match; arity is
            // not compared.
            if (this.m.equals(that.m) && this.n.equals(that.n) && Intrinsics.areEqual(this.k, that.k) && e().equals(that.e())) {
                return true;
            }
        } else if (obj instanceof f4.a_2) {
            f4.a_2 reflected = this.j;
            if (reflected == null) {
                b();
                this.j = this;
                reflected = this;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        e();
        // Hash mixes owner, name and signature but not the receiver, so objects that are equal
        // still hash alike.
        int ownerHash = e().hashCode() * 31;
        int nameHash = (this.m.hashCode() + ownerHash) * 31;
        return this.n.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        f4.a_2 reflected = this.j;
        // When nothing is cached yet, this object becomes its own reflected form.
        if (reflected == null) {
            b();
            this.j = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        String name = this.m;
        // Constructors carry the name "<init>" and print without a name.
        if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + name + " (Kotlin reflection is not available)";
    }
}
