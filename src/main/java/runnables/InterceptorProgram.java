package runnables;

/** The bound arguments of a query run through an InterceptingDatabase. */
public final class InterceptorProgram {
}
