// Stand-in for androidx.core's ContextCompat.checkSelfPermission (the optimiser's t.a_2).
package t;

import android.content.Context;

public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
