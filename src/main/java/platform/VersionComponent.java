/*
 * Serves only as a namespace for JsonLoader, the hook that reads a version string from a Context.
 */
package platform;

import android.content.Context;

/** A version the app reports about itself, read from its context. */
public final class VersionComponent {
    private VersionComponent() {
    }

    /** Reads a version from the context; an empty string when it cannot. */
    public interface JsonLoader {
        String extractVersion(Context context);
    }
}
