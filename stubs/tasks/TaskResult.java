// Stand-in for Google Play services' Task: a result or an exception, handed to the success or
// failure listeners on their executors, whether they were added before or after it completed.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class TaskResult {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception exception;

    public TaskResult addSuccessListener(Executor executor, Consumer<Object> listener) {
        return listen(() -> { if (exception == null) executor.execute(() -> listener.accept(result)); });
    }

    public TaskResult addFailureListener(Executor executor, Consumer<Object> listener) {
        return listen(() -> { if (exception != null) executor.execute(() -> listener.accept(exception)); });
    }

    public void setException(Exception e) {
        complete(null, e);
    }

    synchronized void complete(Object result, Exception exception) {
        // Google's Task throws DuplicateTaskCompletionException here, a subclass of
        // IllegalStateException.
        if (done) throw new IllegalStateException("Task is already complete");
        this.result = result;
        this.exception = exception;
        done = true;
        for (Runnable r : pending) r.run();
        pending.clear();
    }

    private synchronized TaskResult listen(Runnable dispatch) {
        if (done) dispatch.run(); else pending.add(dispatch);
        return this;
    }
}
