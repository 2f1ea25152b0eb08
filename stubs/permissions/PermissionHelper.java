// Stand-in for androidx.core's ContextCompat.checkSelfPermission.
package permissions;

import android.content.Context;

public final class PermissionHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
