/*
 * Represents a function reference identified by owner class, name, signature and receiver, with a
 * fixed arity, for when no Kotlin reflection implementation is present. The reference acts as its
 * own reflected form: computeReflected returns this, and equals and toString store this in the
 * inherited reflected field the first time they need it. Equality and hashing rest on owner, name
 * and signature, and toString gives a fixed text saying that reflection is not available.
 */
package c4;

import kotlin.Function;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class FunctionReference extends CallableReference implements FunctionBase<Object>, f4.a_2, Function<Object> {
    /**
     * Reported by getArity, but it plays no part in equals or hashCode.
     */
    public final int arity;

    /**
     * Unbound form that uses the shared NoReceiver.INSTANCE receiver and zero extra flags.
     */
    public FunctionReference(int arity, Class ownerClass, String functionName, String functionSignature, int flags) {
        this(arity, NoReceiver.INSTANCE, ownerClass, functionName, functionSignature, flags, 0);
    }

    /**
     * Only bit 0 of flags reaches the superclass, as a boolean: flags 3 gives true and flags 2
     * gives false.
     */
    public FunctionReference(int arity, Object receiver, Class ownerClass, String functionName, String functionSignature, int flags, int extraFlags) {
        super(receiver, ownerClass, functionName, functionSignature, (flags & 1) == 1);
        this.arity = arity;
    }

    @Override
    public final f4.a_2 computeReflected() {
        // getClass here only dereferences Reflection.factory, so it throws NullPointerException if
        // the factory is null; otherwise the reference serves as its own reflected form.
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    /**
     * References are equal when name, signature, receiver and owner all match. A FunctionReference
     * that differs in any of these is unequal without reaching the reflected branch, and any other
     * reflected object is asked to compare itself against this reference.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReference) {
            CallableReference that = (FunctionReference) obj;
            if (this.name.equals(that.name) && this.signature.equals(that.signature) && Intrinsics.areEqual(this.receiver, that.receiver) && getOwner().equals(that.getOwner())) {
                return true;
            }
        } else if (obj instanceof f4.a_2) {
            f4.a_2 reflected = this.reflected;
            if (reflected == null) {
                computeReflected();
                this.reflected = this;
                reflected = this;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getOwner();
        // Computes (owner*31 + name)*31 + signature; hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
        // Leaving out the receiver still gives equal references equal hashes.
        int ownerHash = getOwner().hashCode() * 31;
        int nameHash = (this.name.hashCode() + ownerHash) * 31;
        return this.signature.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        f4.a_2 reflected = this.reflected;
        if (reflected == null) {
            computeReflected();
            this.reflected = this;
            reflected = this;
        }
        // Uses another object's text only when reflected holds something other than this
        // reference; otherwise the fixed text below is used.
        if (reflected != this) {
            return reflected.toString();
        }
        String name = this.name;
        // The JVM names constructors <init>, so such references print as a constructor rather than
        // as a named function.
        if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + name + " (Kotlin reflection is not available)";
    }
}
