package reflection;

/* Stand-in for kotlin.jvm.internal.DefaultConstructorMarker: a parameter type, only null is passed. */
public final class DefaultMarker {
    private DefaultMarker() {
    }
}
