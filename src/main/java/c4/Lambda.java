/*
 * Base for function objects with a fixed arity, given to the constructor and read back by
 * getArity; toString names the class by its first generic interface.
 */
package c4;

import java.io.Serializable;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class Lambda implements FunctionBase<Object>, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    /**
     * Subclasses must declare a generic interface themselves, because getGenericInterfaces() lists
     * only the class's own interfaces and taking [0] of an empty array throws.
     */
    @Override
    public final String toString() {
        Reflection.factory.getClass();
        // Prints the first generic interface and strips the 21-character "kotlin.jvm.functions."
        // prefix when present.
        String rendered = getClass().getGenericInterfaces()[0].toString();
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            rendered = rendered.substring(21);
        }
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
        return rendered;
    }
}
