/*
 * A plain mutable record of a view's pending tap count and its listener.
 */
package views;

/** Counts the taps on a view until they are reported to its listener. */
public final class ViewTracker {
    public int count;
    public ViewListener listener;
}
