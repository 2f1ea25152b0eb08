// Stand-in for concurrent-futures' CallbackToFutureAdapter.Completer (optimiser leftover).
package futures;

import inject.DependencyProvider;

public class Completer implements DependencyProvider {
    public Object future;
    public Throwable exception;

    /**
     * Only stores the error; the real Completer fails its future.
     */
    public void setException(Throwable e) {
        exception = e;
    }
}
