// Stand-in for Firebase's LazySet (optimiser leftover): providers wait in pending until values exist.
package components;

import java.util.HashSet;
import java.util.Set;

import inject.ValueProvider;

public final class ProviderSet {
    public Set<Object> values;
    public final Set<ValueProvider> pending = new HashSet<>();
}
