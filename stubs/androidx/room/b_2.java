// Stands in for Room's obfuscated IMultiInstanceInvalidationService (androidx.room.b), not served here.
package androidx.room;

import android.os.RemoteException;

/**
 * The callback is typed as any Object here, whereas Room's service takes an
 * IMultiInstanceInvalidationCallback.
 */
public interface b_2 {
    /** Registers callback under the database name; returns the client id. */
    int b(Object callback, String name) throws RemoteException;
}
