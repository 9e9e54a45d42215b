/*
 * An unchecked exception that carries a message and its underlying cause.
 */
package storage;

/** The event store could not be reached; the cause tells why. */
public class StoreAccessException extends RuntimeException {
    public StoreAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
