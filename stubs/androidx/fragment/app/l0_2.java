// Stand-in for androidx.fragment's FragmentManager (optimiser leftover): n holds its pending operations.
package androidx.fragment.app;

import java.util.ArrayList;

public final class l0_2 {
    public final ArrayList<Object> n = new ArrayList<>();
}
