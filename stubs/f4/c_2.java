package f4;

/* Stand-in name for the marker interface kotlin.reflect.KProperty. */
public interface c_2 extends a_2 {
}
