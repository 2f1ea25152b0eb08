// Stand-in for androidx.core's NotificationCompat.Builder as the optimiser flattened it: its fields
// are filled by the caller and build() makes a platform Notification.Builder notification of them.
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public int priority;
    public int visibility;
    public boolean usesChronometer;
    public boolean showWhen = true;
    public boolean silent;
    public long timeoutAfter;
    public int foregroundServiceBehavior;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public IncomingCallStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** Texts longer than 5120 characters are cut, as the platform would. */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int mask, boolean on) {
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    public void setStyle(IncomingCallStyle style) {
        this.style = style;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action.Builder(Icon.createWithResource(context, icon), title, intent).build());
    }

    public Notification build() {
        // This constructor needs API 26, while androidx's builder also works on older versions.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setColor(color)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(category)
                .setPriority(priority)
                .setVisibility(visibility)
                .setUsesChronometer(usesChronometer)
                .setShowWhen(showWhen)
                .setWhen(notification.when)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent);
        if (timeoutAfter > 0) builder.setTimeoutAfter(timeoutAfter);
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        for (Notification.Action action : actions) builder.addAction(action);
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(foregroundServiceBehavior);
            builder.setSilent(silent);
            // Below API 31 the style is dropped here; androidx's CallStyle still adds answer and
            // decline actions there.
            if (style != null) builder.setStyle(style.build());
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
