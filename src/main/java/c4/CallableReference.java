/*
 * Holds a callable's receiver, owner class, name, signature and top-level flag; subclasses supply
 * computeReflected, and getOwner wraps the owner according to isTopLevel.
 */
package c4;

import java.io.Serializable;

public abstract class CallableReference implements f4.a_2, Serializable {
    public final Object receiver;
    public final boolean isTopLevel;
    public final String name;
    public final Class owner;
    /**
     * Transient, so it is null after deserialization until a subclass fills it again.
     */
    public transient f4.a_2 reflected;
    public final String signature;

    public abstract f4.a_2 computeReflected();

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Top-level callables get a PackageReference wrapper of the owner class; others come from
     * Reflection.getOrCreateKotlinClass(owner).
     */
    public final c_2 getOwner() {
        if (this.isTopLevel) {
            // Reading factory makes sure Reflection is initialized first; the returned class is
            // discarded.
            Reflection.factory.getClass();
            return new PackageReference(owner);
        }
        return Reflection.getOrCreateKotlinClass(owner);
    }
}
