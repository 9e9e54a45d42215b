package app.state.resolver;

/** The steps the resolvers share: building bounds on unit boundaries, moving one edge, and finishing. */
public final class ResolverSupport {
    /** Finds the unit (word, paragraph) of a text around an offset. */
    public interface Boundary {
        /** The start of the unit around offset. */
        int start(String text, int offset);

        /** The end of the unit around offset. */
        int end(String text, int offset);
    }

    private ResolverSupport() {
    }

    /**
     * Fresh bounds: each handle's offset is widened to its unit. Not crossed, the start takes the
     * unit's start and the end the unit's end; crossed, the other way round.
     */
    public static Bounds build(ResolverInput input, Boundary boundary) {
        String text = input.segment.text;
        boolean crossed = input.crossStatus() == ResolverInput.CROSSED;
        int start = clamp(input.segment.rawStart, text);
        int end = clamp(input.segment.rawEnd, text);
        Bounds.Edge startEdge = new Bounds.Edge(crossed ? boundary.end(text, start) : boundary.start(text, start));
        Bounds.Edge endEdge = new Bounds.Edge(crossed ? boundary.start(text, end) : boundary.end(text, end));
        return finish(new Bounds(startEdge, endEdge, crossed), input);
    }

    /**
     * The dragged edge moves by character to its handle's offset (kept within the text); when
     * that is where the edge already was, the previous edge itself is returned.
     */
    public static Bounds.Edge adjustEdge(ResolverInput input, Segment segment, Bounds.Edge previous) {
        int offset = clamp(input.movingStart ? segment.rawStart : segment.rawEnd, segment.text);
        return offset == previous.offset ? previous : new Bounds.Edge(offset);
    }

    /**
     * Keeps at least one character selected: collapsed bounds in a non-empty text get their dragged
     * edge moved one character, away from the text's ends, else in the direction of the previous
     * selection; crossed then tells whether that put the start after the end.
     */
    public static Bounds finish(Bounds bounds, ResolverInput input) {
        int length = input.segment.text.length();
        int offset = bounds.start.offset;
        if (offset != bounds.end.offset || length == 0) {
            return bounds;
        }
        boolean movingStart = input.movingStart;
        boolean crossed;
        int moved;
        if (offset == 0) {
            moved = 1;
            crossed = movingStart;
        } else if (offset == length) {
            moved = length - 1;
            crossed = !movingStart;
        } else {
            crossed = input.previous != null && input.previous.crossed;
            moved = movingStart ^ crossed ? offset - 1 : offset + 1;
        }
        Bounds.Edge edge = new Bounds.Edge(moved);
        return movingStart ? new Bounds(edge, bounds.end, crossed) : new Bounds(bounds.start, edge, crossed);
    }

    static int clamp(int offset, String text) {
        return Math.max(0, Math.min(offset, text.length()));
    }
}
