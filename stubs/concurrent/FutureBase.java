// Stand-in for Guava's AbstractFuture (optimiser leftover): a value set once by compare-and-set.
package concurrent;

public class FutureBase {
    public static final Object NULL_VALUE = new Object();
    public static final FutureBase ATOMIC = new FutureBase();

    public Object value;

    public synchronized boolean casValue(FutureBase future, Object expected, Object update) {
        synchronized (future) {
            if (future.value != expected) return false;
            future.value = update;
            return true;
        }
    }

    public static void complete(FutureBase future) {
        synchronized (future) {
            // Only wakes waiters; Guava's complete also runs listeners.
            future.notifyAll();
        }
    }
}
