package c4;

/* Stand-in for kotlin.jvm.internal.FunctionBase: a function with its arity. */
public interface f_2 extends O3.a_2 {
    int c();
}
