/*
 * Holds a default Encoding and the ErrorMapper callback in a class that cannot be instantiated.
 * ErrorMapper takes and returns Object, so its input must be checked or cast before use.
 */
package eventstore;

import com.google.android.datatransport.Encoding;

/** The local store of events waiting to be sent. */
public final class EventStore {
    /** The encoding of events stored without one. */
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    private EventStore() {
    }

    /** Maps a store result (a cursor) or a failure (a throwable) to a value, or rethrows it. */
    public interface ErrorMapper {
        Object apply(Object input);
    }
}
