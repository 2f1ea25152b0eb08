// Stand-in for androidx.lifecycle's ViewModelStoreOwner (optimiser leftover): d() gives its store.
package androidx.lifecycle;

public interface q0_2 {
    Object d();
}
