package b4;

/* Stand-in name for kotlin.jvm.functions.Function2 (invoke is g). */
public interface p_2 {
    Object g(Object first, Object second);
}
