package c4;

import java.io.Serializable;

public abstract class b_2 implements f4.a_2, Serializable {
    public final Object k;
    public final boolean o;
    public final String m;
    public final Class l;
    /**
     * Transient, so the cached reflected form is not serialized and is rebuilt lazily.
     */
    public transient f4.a_2 j;
    public final String n;

    public abstract f4.a_2 b();

    public b_2(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.k = receiver;
        this.l = owner;
        this.m = name;
        this.n = signature;
        this.o = isTopLevel;
    }

    /**
     * Top-level callables get a j_2 wrapper of the owner class; others come from s_2.a(owner).
     */
    public final c_2 e() {
        boolean isTopLevel = this.o;
        Class owner = this.l;
        if (isTopLevel) {
            s_2.a.getClass();
            return new j_2(owner);
        }
        return s_2.a(owner);
    }
}
