// Stand-in for androidx.viewbinding's ViewBindings: finds a view by id under the root.
package androidx.viewbinding;

import android.view.View;

public final class ViewBindings {
    public static View findChildViewById(View root, int id) {
        // Here the root itself can match, while androidx searches only the root's children.
        return root.findViewById(id);
    }
}
