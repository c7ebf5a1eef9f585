package z3;

/* Stand-in for Flutter's internal PlatformChannel: j is its method channel (an A3.r_2). */
public final class a_2 {
    public final Object j;

    public a_2(Object channel) {
        this.j = channel;
    }
}
