// Stand-in for androidx.core's NotificationManagerCompat: the platform NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public final NotificationManager b;

    public NotificationManagerCompat(Context context) {
        b = context.getSystemService(NotificationManager.class);
    }
}
