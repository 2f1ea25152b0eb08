// Stand-in for concurrent-futures' ResolvableFuture (optimiser leftover).
package executors;

import concurrent.FutureBase;

public final class ResolvableTask extends FutureBase {}
