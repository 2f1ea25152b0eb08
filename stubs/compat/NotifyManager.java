// Stand-in for androidx.core's NotificationManagerCompat: the platform NotificationManager.
package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotifyManager {
    public final NotificationManager manager;

    public NotifyManager(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public void post(int id, Notification notification) {
        manager.notify(null, id, notification);
    }
}
