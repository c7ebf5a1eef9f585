package b4;

/* Stand-in name for kotlin.jvm.functions.Function0 (invoke is a). */
public interface a_2 {
    Object a();
}
