package app.state.resolver;

/** A selection: its start and end edges, and whether the start lies after the end (crossed). */
public final class Bounds {
    public final Edge start;
    public final Edge end;
    public final boolean crossed;

    public Bounds(Edge start, Edge end, boolean crossed) {
        this.start = start;
        this.end = end;
        this.crossed = crossed;
    }

    /** One end of a selection: an offset in the segment's text. Edges are equal when their offsets are. */
    public static final class Edge {
        public final int offset;

        public Edge(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Edge && ((Edge) other).offset == offset;
        }

        @Override
        public int hashCode() {
            return offset;
        }
    }
}
