// Stand-in for androidx.activity's FullyDrawnReporter (optimiser leftover): b tells whether the
// activity reported itself fully drawn; a is its lock.
package androidx.activity;

public final class t_2 {
    public final Object a = new Object();
    public boolean b;
}
