package f4;

/* Stand-in name for the marker interface kotlin.reflect.KCallable. */
public interface a_2 {
}
