package app.state.resolver;

/**
 * Word units: a word is a run of letters and digits around the offset, on either side of it; an
 * offset with neither a letter nor a digit next to it has an empty unit there.
 */
public final class SecondaryBoundary implements ResolverSupport.Boundary {
    public static final SecondaryBoundary INSTANCE = new SecondaryBoundary();

    private SecondaryBoundary() {
    }

    @Override
    public int start(String text, int offset) {
        while (offset > 0 && Character.isLetterOrDigit(text.charAt(offset - 1))) {
            offset--;
        }
        return offset;
    }

    @Override
    public int end(String text, int offset) {
        while (offset < text.length() && Character.isLetterOrDigit(text.charAt(offset))) {
            offset++;
        }
        return offset;
    }
}
