// Stand-in for an optimiser-merged runnable (optimiser leftover).
package sequence;

public final class ProgressCallback implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {}
}
