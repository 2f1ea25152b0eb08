// Stand-in for Google Play services' TaskCompletionSource: completes its task.
package tasks;

public final class TaskSource {
    public final TaskResult task = new TaskResult();

    public void setResult(Object result) {
        task.complete(result, null);
    }
}
