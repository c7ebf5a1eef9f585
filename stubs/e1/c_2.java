package e1;

/* Outlined string code of kotlin-stdlib callers (see README, stubs). */
public final class c_2 {
    private c_2() {
    }

    public static int e(String s, int add, int multiply) {
        return (s.hashCode() + add) * multiply;
    }

    public static String h(String first, String second, String third) {
        return first + second + third;
    }

    public static String i(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String k(Object value, String suffix) {
        return value.getClass().getSimpleName() + suffix;
    }
}
