package app.state.resolver;

/** Paragraph units: a paragraph runs between line breaks ('\n') or the text's ends. */
public final class PrimaryBoundary implements ResolverSupport.Boundary {
    public static final PrimaryBoundary INSTANCE = new PrimaryBoundary();

    private PrimaryBoundary() {
    }

    @Override
    public int start(String text, int offset) {
        return text.lastIndexOf('\n', offset - 1) + 1;
    }

    @Override
    public int end(String text, int offset) {
        int end = text.indexOf('\n', offset);
        return end < 0 ? text.length() : end;
    }
}
