package errors;

/* Stand-in for Kotlin's string template of an exception (toString). */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    public static String format(Exception e) {
        return e.toString();
    }
}
