// Stand-in for Firebase's thread factory settings (optimiser leftover): a priority and a StrictMode policy.
package executors;

import android.os.StrictMode;

public final class ThreadSettings {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
