// Stand-in for androidx.core's NotificationManagerCompat: the platform NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public final NotificationManager manager;

    public NotificationManagerCompat(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    /**
     * Always posts straight to the platform manager, with no androidx side channel.
     */
    public void post(int id, Notification notification) {
        manager.notify(null, id, notification);
    }
}
