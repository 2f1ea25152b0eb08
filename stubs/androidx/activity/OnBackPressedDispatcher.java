// Stand-in for androidx.activity's OnBackPressedDispatcher: a(owner, callback) adds a callback; c()
// hands back to the newest enabled callback, or else to the activity's default back.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

public final class OnBackPressedDispatcher {
    private final List<OnBackPressedCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * The owner is ignored here, while androidx binds the callback to the owner's lifecycle and
     * drops it on destroy.
     */
    public void a(Object owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    public void c() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
