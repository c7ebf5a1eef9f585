package callbacks;

/* Stand-in name for kotlin.jvm.functions.Function1. */
public interface OneArgCallback extends kotlin.jvm.functions.Function1<Object, Object> {
}
