/*
 * A null is stopped with a NullPointerException whose message is "value", before any cast is
 * tried.
 */
package checks;

/** Checks on a value before it is cast and used. */
public final class CastChecks {
    private CastChecks() {
    }

    /** Throws NullPointerException for a null value. */
    public static void verify(Object value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
    }
}
