// Stand-in for a no-argument Kotlin function as the optimiser renamed it (optimiser leftover).
package androidx.activity;

public interface u {
    Object a();
}
