package a4;

/* Stand-in for kotlin.jvm.KotlinReflectionNotSupportedError. */
public class a_2 extends Error {
    public a_2(String message) {
        super(message);
    }
}
