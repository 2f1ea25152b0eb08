// Stand-in for a task scheduler type (optimiser leftover).
package scheduling;

public interface TaskScheduler {
    void submit(Runnable task);
}
