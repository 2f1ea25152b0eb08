// Stand-in for androidx.fragment's special-effects owner (optimiser leftover): a(operation) completes one.
package androidx.fragment.app;

import java.util.ArrayList;

public final class m_2 {
    public final ArrayList<Object> completed = new ArrayList<>();

    public void a(Object operation) {
        completed.add(operation);
    }
}
