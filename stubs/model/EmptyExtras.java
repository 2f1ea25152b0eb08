// Stand-in for androidx.lifecycle's CreationExtras.Empty (optimiser leftover).
package model;

public final class EmptyExtras {
    public static final EmptyExtras instance = new EmptyExtras();
}
