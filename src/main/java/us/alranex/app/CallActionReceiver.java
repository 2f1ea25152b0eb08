package us.alranex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.activity.PairTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notifications.NotificationHelper;

/**
 * Declines a call from the notification without opening the app.
 */
public final class CallActionReceiver extends BroadcastReceiver {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"us.alranex.app.CALL_DECLINE".equals(intent.getAction())) return;
        String uid = intent.getStringExtra("callUid");
        if (uid == null) return;

        // Pull the incoming-call notification down immediately.
        new NotificationHelper(context).notificationManager.cancel(null, (uid.hashCode() & 0xffff) + 19456);
        // Tell the ringing screen if it's open.
        context.sendBroadcast(new Intent("us.alranex.app.CALL_END")
                .setPackage(context.getPackageName())
                .putExtra("callUid", uid)
                .putExtra("status", "rejected"));

        // Keep the receiver alive while the decline finishes in the background.
        PendingResult pending = goAsync();
        executor.execute(new PairTask(uid, pending, 5));
    }
}
