// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (optimiser leftover): counts and flags.
package androidx.lifecycle;

public final class b0_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final t_2 f = new t_2();
}
