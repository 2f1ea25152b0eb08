// Stand-in for androidx.lifecycle's SavedStateHandlesVM (optimiser leftover).
package androidx.lifecycle;

public final class k0_2 {}
