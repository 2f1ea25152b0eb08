// Stand-in for androidx.tracing's state (optimiser leftover).
package tracing;

public final class TraceState {
    public static int marker;
}
