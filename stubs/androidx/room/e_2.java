// Stands in for Room's obfuscated MultiInstanceInvalidationClient (androidx.room.e), not served here.
package androidx.room;

public class e_2 {
    /** The database name. */
    public final String a;
    /** The tracker of this instance. */
    public final c_2 b;
    /** The client id the service gave. */
    public int d;
    /** This client's own observer on the tracker. */
    public c_2.c_3 e;
    /** The invalidation service; null until bound. */
    public b_2 f;
    /** The callback registered with the service. */
    public Object g;

    /**
     * Only the name and tracker are set, and e and f stay null until assigned. Room's client
     * creates its own observer and binds to the invalidation service in its constructor.
     */
    public e_2(String name, c_2 tracker) {
        this.a = name;
        this.b = tracker;
    }

    /** The type of this client's own observer. */
    public static class a extends c_2.c_3 {
    }
}
