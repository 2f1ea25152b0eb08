// Stand-in for an optimiser-merged runnable of two values (optimiser leftover); kind 17 unregisters
// lifecycle callbacks from their application.
package runtime;

import android.app.Application;

public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public PairRunnable(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) ((Application) first).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) second);
    }
}
