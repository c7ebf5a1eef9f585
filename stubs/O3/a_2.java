package O3;

/* Stand-in name for the marker interface kotlin.Function. */
public interface a_2 {
}
