// Stand-in for androidx.lifecycle's InitializerViewModelFactory (optimiser leftover): its initializers.
package factory;

public final class ValueHolder {
    public final Object[] initializers;

    public ValueHolder(Object[] initializers) {
        this.initializers = initializers;
    }
}
