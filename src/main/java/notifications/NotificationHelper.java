/*
 * Builds and posts the app's notifications through NotificationManager. showNotification and
 * showMessage read their content from a string map, route taps through linkPendingIntent, and
 * create a fresh NotificationHelper only to reach the manager. Message notifications carry a
 * RemoteInput Reply aimed at ReplyReceiver with the sender details. The reply task later calls
 * showMessage again with the same map to update that notification.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import java.util.Collections;
import java.util.Map;

import kotlin.text.StringsKt;

import us.alranex.app.MainActivity;
import us.alranex.app.R;
import us.alranex.app.ReplyReceiver;

/**
 * The app's notifications: general pushes on loopin_general, messages with an inline Reply on
 * loopin_messages, and the PendingIntent that opens a link in MainActivity.
 */
public final class NotificationHelper {

    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = context.getSystemService(NotificationManager.class);
    }

    /** Opens MainActivity on the link; extras ride along. */
    public static PendingIntent linkPendingIntent(Context context, String link, Map<String, String> extras) {
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity receives the link instead of a
        // second instance being stacked.
        Intent intent = new Intent(context, MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("link", link)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The request code is the link's hashCode, or 0 for null. Notifications with the same link
        // therefore share one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getActivity(context, link == null ? 0 : link.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A general push: title (or the app name) and body; a tap opens its link. */
    public static void showNotification(Context context, Map<String, String> data) {
        String title = data.get("title");
        // A blank title such as "  " falls back to the app name, just like a missing one.
        if (title == null || StringsKt.isBlank(title)) title = context.getString(R.string.app_name);
        String link = data.get("link");
        Notification notification = new Notification.Builder(context, "loopin_general")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(linkPendingIntent(context, link, Collections.emptyMap()))
                .build();
        // Each general push takes a new id from the clock, masked to a non-negative int, so pushes
        // stack instead of replacing each other.
        new NotificationHelper(context).notificationManager.notify((int) (System.currentTimeMillis() & 0x7fffffff), notification);
    }

    /**
     * A message from one sender, with a Reply action; one notification per sender, so a reply updates
     * it. A given reply line is shown instead of the body, without alerting again.
     */
    public static void showMessage(Context context, String reply, Map<String, String> data) {
        String fromId = data.get("from_id");
        String fromName = data.get("from_name");
        String body = data.get("body");
        String link = data.get("link");
        // Without a link, a known sender gets a messenger link; for example, from_id 42 gives
        // /messenger?u=42. With neither value, link stays null and request code 0 is used.
        if (link == null && fromId != null) link = "/messenger?u=".concat(fromId);
        // The id depends only on from_id, so later messages and reply updates from one sender
        // replace the same notification. A null from_id hashes "message:null".
        int id = ("message:" + fromId).hashCode();

        Intent replyIntent = new Intent(context, ReplyReceiver.class)
                .putExtra("from_id", fromId)
                .putExtra("from_name", fromName)
                .putExtra("link", link)
                .putExtra("body", body);
        // Request code id keeps each sender's reply intent separate. FLAG_MUTABLE lets the system
        // add the typed RemoteInput text to the intent.
        PendingIntent replyPending = PendingIntent.getBroadcast(context, id, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        String label = context.getString(R.string.reply);
        // The typed text is delivered under the key loopin_reply_text.
        Notification.Action replyAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_notification), label, replyPending)
                .addRemoteInput(new RemoteInput.Builder("loopin_reply_text").setLabel(label).build())
                .build();

        // When a reply line is given, it replaces the body, and setOnlyAlertOnce silences the
        // update of the existing notification.
        Notification notification = new Notification.Builder(context, "loopin_messages")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(fromName)
                .setContentText(reply != null ? reply : body)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setOnlyAlertOnce(reply != null)
                .setAutoCancel(true)
                .setContentIntent(linkPendingIntent(context, link, Collections.emptyMap()))
                .addAction(replyAction)
                .build();
        new NotificationHelper(context).notificationManager.notify(id, notification);
    }
}
