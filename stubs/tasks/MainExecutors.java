// Stand-in for Google Play services' TaskExecutors.MAIN_THREAD.
package tasks;

import concurrent.MainThreadExecutor;

public final class MainExecutors {
    public static final MainThreadExecutor MAIN = new MainThreadExecutor();
}
