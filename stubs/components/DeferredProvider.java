// Stand-in for Firebase's OptionalProvider (optimiser leftover): a delegate installed once.
package components;

import handlers.ProviderHandler;
import inject.ValueProvider;

public final class DeferredProvider {
    public static final ValueProvider EMPTY = () -> null;

    public ValueProvider delegate = EMPTY;
    public ProviderHandler handler;
}
