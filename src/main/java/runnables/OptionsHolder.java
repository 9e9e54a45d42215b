package runnables;

/** Holds an owner's options for the deferred option actions. */
public final class OptionsHolder {
}
