/*
 * Has a single method, so a Java lambda can implement it.
 */
package inject;

/** Gives a value when asked, possibly made only then. */
public interface ValueProvider {
    Object get();
}
