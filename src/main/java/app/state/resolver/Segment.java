package app.state.resolver;

/** The text a selection is made in, and the offsets the start and end handles point at. */
public final class Segment {
    public final String text;
    public final int rawStart;
    public final int rawEnd;

    public Segment(String text, int rawStart, int rawEnd) {
        this.text = text;
        this.rawStart = rawStart;
        this.rawEnd = rawEnd;
    }
}
