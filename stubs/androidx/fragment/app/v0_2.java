// Stand-in for androidx.fragment's SpecialEffectsController operation (optimiser leftover).
package androidx.fragment.app;

public final class v0_2 {}
