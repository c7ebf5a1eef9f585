package functions;

/* Stand-in name for kotlin.jvm.functions.Function0 (invoke is produce). */
public interface Producer extends kotlin.jvm.functions.Function0<Object> {
    Object produce();

    @Override
    default Object invoke() {
        return produce();
    }
}
