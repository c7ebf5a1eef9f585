package c4;

/* Stand-in for kotlin.jvm.internal.ReflectionFactory. */
public class t_2 {
    public t_2() {
    }
}
