// Stand-in for a serial executor (optimiser leftover): runs queued tasks one after another.
package base;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialRunner {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Executor executor;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        Runnable next = queue.poll();
        if (next != null) executor.execute(next);
    }
}
