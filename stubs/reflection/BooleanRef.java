package reflection;

/* Stand-in for kotlin.jvm.internal.Ref.BooleanRef: a mutable boolean a lambda can set. */
public final class BooleanRef {
    public boolean element;
}
