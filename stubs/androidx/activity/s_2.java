// Stand-in for androidx.activity's ContextAwareHelper (optimiser leftover): a(listener) adds a
// context-available listener, b(helper) drops them all.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

public final class s_2 {
    public final List<f_2> listeners = new ArrayList<>();

    public void a(f_2 listener) {
        listeners.add(listener);
    }

    public static void b(s_2 helper) {
        helper.listeners.clear();
    }
}
