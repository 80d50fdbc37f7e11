/*
 * Static null check for arguments; the private constructor keeps the class from being
 * instantiated.
 */
package checks;

public final class Arguments {
    /**
     * Throws NullPointerException naming the argument when value is null; any non-null value passes.
     */
    public static void check(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    private Arguments() {}
}
