package app.state.resolver;

/** Works out the bounds of a text selection from the user's gesture. */
public interface Resolver {
    Bounds buildState(ResolverInput input);
}
