/*
 * Holds only the state: values, null until it is created, and providers in a LinkedHashSet that
 * keeps queue order and drops duplicates.
 */
package components;

import inject.ValueProvider;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of values given by providers: while values is null, providers are only queued; once it
 * exists, a provider's value is read and added at once. Guarded by the set's own lock.
 */
public final class LazyProviderSet {
    public Set<Object> values;
    public final Set<ValueProvider> providers = new LinkedHashSet<>();
}
