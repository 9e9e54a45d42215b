package app.state.resolver;

/**
 * A gesture to resolve: the bounds before it (null for a fresh selection), the segment with the
 * handles' offsets, and which edge is being dragged.
 */
public final class ResolverInput {
    /** The start handle points after the end handle. */
    public static final int CROSSED = 1;
    /** The start handle points before the end handle. */
    public static final int NOT_CROSSED = 2;
    /** Both handles point at the same offset. */
    public static final int COLLAPSED = 3;

    public final Bounds previous;
    public final Segment segment;
    public final boolean movingStart;

    public ResolverInput(Bounds previous, Segment segment, boolean movingStart) {
        this.previous = previous;
        this.segment = segment;
        this.movingStart = movingStart;
    }

    /** CROSSED, NOT_CROSSED or COLLAPSED, from the handles' offsets. */
    public int crossStatus() {
        int start = segment.rawStart;
        int end = segment.rawEnd;
        return start > end ? CROSSED : start < end ? NOT_CROSSED : COLLAPSED;
    }
}
