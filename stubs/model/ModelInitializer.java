// Stand-in for androidx.lifecycle's ViewModelInitializer (optimiser leftover): the class it makes.
package model;

public final class ModelInitializer {
    public final Class<?> type;

    public ModelInitializer(Class<?> type) {
        this.type = type;
    }
}
