// Stand-in for androidx.lifecycle's HasDefaultViewModelProviderFactory (optimiser leftover): c() gives its extras.
package androidx.lifecycle;

public interface h_2 {
    Object c();
}
