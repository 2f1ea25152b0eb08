// Stand-in for a serial executor (optimiser leftover): runs submitted tasks one at a time.
package schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scheduling.TaskScheduler;

public final class SerialScheduler implements TaskScheduler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void submit(Runnable task) {
        executor.execute(task);
    }
}
