package c4;

/* Stand-in for kotlin.jvm.internal.ClassBasedDeclarationContainer. */
public interface c_2 {
    Class a();
}
