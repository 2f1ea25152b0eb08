/*
 * Handles Firebase push traffic: it uploads refreshed tokens and turns each incoming data message
 * into an app action chosen by its "type" field. Every message first has its string payload
 * flattened into a map and its arrival time and type recorded in shared preferences. Then it is
 * routed to a plain notification, a chat message, an incoming-call alert, or the teardown of such
 * an alert. Call alerts and call ends share one notification-id formula derived from the call uid,
 * so an end message cancels exactly the alert its call posted.
 */
package us.alranex.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import collection.CompactMap;

import com.google.firebase.messaging.FirebaseMessagingService;

import compat.CallParticipant;
import compat.IncomingCallStyle;
import compat.NotificationBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import message.PushMessage;

import notifications.NotificationHelper;

import app.push.PushRegistry;

import kotlin.text.StringsKt;

public final class LoopInMessagingService extends FirebaseMessagingService {
    /**
     * Hands the refreshed token straight to PushRegistry.uploadToken with the application context,
     * so the upload is not tied to this service's lifetime.
     */
    @Override public final void onNewToken(String token) {
        ExecutorService executorService = PushRegistry.executor;
        Context applicationContext = getApplicationContext();
        PushRegistry.uploadToken(applicationContext, token, true);
    }

    @Override public final void onMessageReceived(PushMessage message) {
        // Build the data map once from the bundle, skipping the transport's own keys
        if (message.data == null) {
            BaseBundle bundle = message.bundle;
            CompactMap map = new CompactMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only String values survive, so non-string bundle entries never reach the
                // handlers. For example "google.sent_time" and "from" are dropped while "type" and
                // "callUid" are kept.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, text);
                    }
                }
            }
            message.data = map;
        }
        Map<String, String> data = message.data;
        String type = data.get("type");
        // A message without "type" becomes "general", which matches no case and lands in the
        // default branch.
        if (type == null) {
            type = "general";
        }
        ExecutorService executorService = PushRegistry.executor;
        Context applicationContext = getApplicationContext();
        // The time and type of the last push are written before dispatch, so they are recorded
        // even when a branch below returns early; apply() writes them asynchronously.
        SharedPreferences.Editor edit = applicationContext.getSharedPreferences("loopin_push", 0).edit();
        edit.putLong("last_push_at", System.currentTimeMillis());
        edit.putString("last_push_type", type);
        edit.apply();
        switch (type) {
            // "test" pushes go through the same generic notification path as unknown types.
            case "test":
                Context applicationContext2 = getApplicationContext();
                NotificationHelper.showNotification(applicationContext2, data);
                break;
            case "call": {
                String callUid = data.get("callUid");
                if (callUid == null) {
                    return;
                }
                String startedAt = data.get("started_at");
                // Missing or unparsable values fall back: start time becomes now, so the call is
                // never stale, and ring length becomes 45 seconds.
                Long startedAtValue = startedAt != null ? StringsKt.toLongOrNull(startedAt) : null;
                long startedAtMs = startedAtValue != null ? startedAtValue.longValue() : System.currentTimeMillis();
                String ring = data.get("ring");
                Long ringSeconds = ring != null ? StringsKt.toLongOrNull(ring) : null;
                long ringMs = 1000 * (ringSeconds != null ? ringSeconds.longValue() : 45L);
                // Stale call pushes are dropped. For example started_at=1000000 and ring="30" give
                // ringMs=30000; arriving at 1040000 the elapsed 40000 exceeds 30000, so nothing is
                // shown.
                if (System.currentTimeMillis() - startedAtMs > ringMs) {
                    return;
                }
                // If IncomingCallActivity already shows this call uid, a repeated push must not
                // post a second alert.
                if (Objects.equals(IncomingCallActivity.activeCallUid, callUid)) {
                    return;
                }
                try {
                    // Briefly wakes the device for up to 4 seconds so the ring is seen; any
                    // failure here is swallowed so the alert is still posted.
                    getSystemService(PowerManager.class).newWakeLock(805306394, "loopin:ring").acquire(4000L);
                } catch (Throwable ignored) {
                }
                Context applicationContext3 = getApplicationContext();
                String notificationCallUid = data.get("callUid");
                if (notificationCallUid != null) {
                    String kind = data.get("kind");
                    if (kind == null) {
                        kind = "audio";
                    }
                    String fromIdRaw = data.get("from_id");
                    String fromId = fromIdRaw == null ? "" : fromIdRaw;
                    String fromName = data.get("from_name");
                    // Fallback caller name used when from_name is missing or blank.
                    String callerName = "LoopIn 777";
                    if (fromName != null && !StringsKt.isBlank(fromName)) {
                        callerName = fromName;
                    }
                    String link = data.get("link");
                    if (link == null) {
                        // The default deep link opens the messenger in answer mode. With no
                        // from_id and callUid "abc" it becomes "/messenger?u=&call=abc&answer=1".
                        link = "/messenger?u=" + fromId + "&call=" + notificationCallUid + "&answer=1";
                    }
                    Intent intent = new Intent(applicationContext3, IncomingCallActivity.class);
                    // Every payload entry is copied as a string extra, so the call screen receives
                    // the same fields as this handler.
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code comes from the call uid so each call gets its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when the same
                    // call is pushed again.
                    PendingIntent activity = PendingIntent.getActivity(applicationContext3, notificationCallUid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Map<String, String> extras = Collections.singletonMap("call_uid", notificationCallUid);
                    // Answering goes through the shared link helper, tagged with the call uid as
                    // "call_uid".
                    PendingIntent answerIntent = NotificationHelper.linkPendingIntent(applicationContext3, link, extras);
                    Intent declineAction = new Intent(applicationContext3, CallActionReceiver.class);
                    declineAction.setAction("us.alranex.app.CALL_DECLINE");
                    declineAction.putExtra("callUid", notificationCallUid);
                    // Request code hash+1 keeps the decline broadcast distinct from the activity
                    // intent of the same call.
                    PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext3, notificationCallUid.hashCode() + 1, declineAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    CallParticipant caller = new CallParticipant();
                    caller.name = callerName;
                    caller.important = true;
                    NotificationBuilder builder = new NotificationBuilder(applicationContext3, "loopin_calls");
                    builder.notification.icon = R.drawable.ic_notification;
                    builder.color = Color.parseColor("#3FB0FF");
                    builder.contentTitle = NotificationBuilder.limitLength(callerName);
                    builder.contentText = NotificationBuilder.limitLength(applicationContext3.getString(kind.equals("video") ? R.string.incoming_video : R.string.incoming_audio));
                    builder.category = "call";
                    builder.priority = Notification.PRIORITY_MAX;
                    builder.visibility = Notification.VISIBILITY_PUBLIC;
                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, false);
                    // The notification expires five seconds after the ring window, 50000 ms with
                    // the 45-second default, so an unanswered alert clears itself.
                    long timeoutSeconds = (ringSeconds != null ? ringSeconds.longValue() : 45L) + 5;
                    builder.timeoutAfter = 1000 * timeoutSeconds;
                    builder.fullScreenIntent = activity;
                    builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
                    builder.contentIntent = activity;
                    // Dismissing the notification fires the same decline broadcast as the decline
                    // button.
                    builder.notification.deleteIntent = broadcast;
                    // From API 31 the platform call style supplies the answer and decline buttons;
                    // it needs a non-empty caller name and a decline intent. Older versions get
                    // two plain actions instead, decline first.
                    if (Build.VERSION.SDK_INT >= 31) {
                        Objects.requireNonNull(broadcast, "declineIntent is required");
                        IncomingCallStyle style = new IncomingCallStyle();
                        if (TextUtils.isEmpty(caller.name)) {
                            throw new IllegalArgumentException("person must have a non-empty a name");
                        }
                        style.type = 1;
                        style.person = caller;
                        style.answerIntent = answerIntent;
                        style.declineIntent = broadcast;
                        builder.setStyle(style);
                    } else {
                        String declineLabel = applicationContext3.getString(R.string.decline);
                        builder.addAction(R.drawable.ic_call_end, declineLabel, broadcast);
                        String answerLabel = applicationContext3.getString(R.string.answer);
                        builder.addAction(R.drawable.ic_call, answerLabel, answerIntent);
                    }
                    // In the foreground the alert is posted silently. In the background
                    // FLAG_INSISTENT is added after build() so the sound repeats until the
                    // notification is handled.
                    if (MainActivity.appInForeground) {
                        builder.silent = true;
                    }
                    Notification notification = builder.build();
                    if (!MainActivity.appInForeground) {
                        notification.flags |= Notification.FLAG_INSISTENT;
                    }
                    if (new NotificationManagerCompat(applicationContext3).manager.areNotificationsEnabled()) {
                        // The id keeps the low 16 bits of the uid hash plus 19456, giving ids from
                        // 19456 to 84991. The call_end branch recomputes the same value to cancel
                        // it.
                        new NotificationManagerCompat(applicationContext3).post((notificationCallUid.hashCode() & 65535) + 19456, notification);
                    }
                }
                // When overlay permission is granted and the app is in the background, the call
                // screen is also launched directly. A failed launch is ignored because the
                // notification may already be posted.
                if (Settings.canDrawOverlays(this) && !MainActivity.appInForeground) {
                    try {
                        Intent overlayIntent = new Intent(this, IncomingCallActivity.class);
                        for (Map.Entry<String, String> entry2 : data.entrySet()) {
                            overlayIntent.putExtra(entry2.getKey(), entry2.getValue());
                        }
                        overlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(overlayIntent);
                        break;
                    } catch (Throwable ignored) {
                        break;
                    }
                }
                break;
            }
            case "call_end": {
                String callUid = data.get("callUid");
                if (callUid == null) {
                    return;
                }
                Context applicationContext4 = getApplicationContext();
                // Cancels the alert by recomputing the id used when it was posted; without the
                // call uid nothing can be matched, hence the early return.
                new NotificationManagerCompat(applicationContext4).manager.cancel(null, (callUid.hashCode() & 65535) + 19456);
                // The end broadcast is limited to this app's package and carries the call uid plus
                // a status that defaults to "ended", so listeners such as an open call screen can
                // close.
                Intent endIntent = new Intent("us.alranex.app.CALL_END").setPackage(getPackageName()).putExtra("callUid", callUid);
                String status = data.get("status");
                if (status == null) {
                    status = "ended";
                }
                sendBroadcast(endIntent.putExtra("status", status));
                break;
            }
            case "message":
                Context applicationContext5 = getApplicationContext();
                // Chat messages go to the message renderer with null as its second argument and
                // the full payload map.
                NotificationHelper.showMessage(applicationContext5, null, data);
                break;
            default:
                Context applicationContext6 = getApplicationContext();
                NotificationHelper.showNotification(applicationContext6, data);
                break;
        }
    }
}
