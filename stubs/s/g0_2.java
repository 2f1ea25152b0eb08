// Stand-in for androidx.core's NotificationManagerCompat (the optimiser's s.g0_2): the platform NotificationManager.
package s;

import android.app.NotificationManager;
import android.content.Context;

public final class g0_2 {
    public final NotificationManager b;

    public g0_2(Context context) {
        b = context.getSystemService(NotificationManager.class);
    }
}
