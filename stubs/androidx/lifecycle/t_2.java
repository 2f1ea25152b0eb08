// Stand-in for androidx.lifecycle's LifecycleRegistry (optimiser leftover): d(event) records it.
package androidx.lifecycle;

public final class t_2 {
    public l_2 last;

    public void d(l_2 event) {
        last = event;
    }
}
