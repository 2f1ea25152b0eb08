// Stand-in for a context-available listener of androidx.activity (optimiser leftover).
package androidx.activity;

public final class f_2 {
    public final OnBackPressedCallback a;
    public final r_2 b;

    public f_2(OnBackPressedCallback callback, r_2 activity) {
        a = callback;
        b = activity;
    }
}
