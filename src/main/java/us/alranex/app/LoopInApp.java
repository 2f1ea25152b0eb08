package us.alranex.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.emoji2.text.TripleTask;

import app.push.PushInitializer;
import app.push.ResultSupplier;

import kotlin.collections.CollectionsKt;

/**
 * Process-level setup: registers the notification channels and starts push setup.
 *
 * Calls and messages use IMPORTANCE_HIGH (heads-up), general uses
 * IMPORTANCE_DEFAULT, and the ongoing-call channel IMPORTANCE_LOW (silent).
 * Sound is set with setSound() on the channel; vibration with enableVibration().
 */
public final class LoopInApp extends Application {

    @Override public void onCreate() {
        super.onCreate();
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            Uri defaultRing = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            AudioAttributes ringAttrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // Calls ring with the default ringtone and vibrate; shown on the lock screen.
            NotificationChannel calls = new NotificationChannel("loopin_calls",
                    getString(R.string.channel_calls), NotificationManager.IMPORTANCE_HIGH);
            calls.setDescription(getString(R.string.channel_calls_desc));
            calls.setSound(defaultRing, ringAttrs);
            calls.enableVibration(true);
            calls.setVibrationPattern(new long[]{0, 500, 300, 500, 300, 500});
            calls.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            NotificationChannel messages = new NotificationChannel("loopin_messages",
                    getString(R.string.channel_messages), NotificationManager.IMPORTANCE_HIGH);
            messages.setDescription(getString(R.string.channel_messages_desc));
            messages.enableVibration(true);
            messages.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);

            NotificationChannel general = new NotificationChannel("loopin_general",
                    getString(R.string.channel_general), NotificationManager.IMPORTANCE_DEFAULT);
            general.setDescription(getString(R.string.channel_general_desc));

            // Persistent foreground-call notification: silent, no vibration.
            NotificationChannel ongoing = new NotificationChannel("loopin_ongoing_call",
                    getString(R.string.channel_ongoing), NotificationManager.IMPORTANCE_LOW);
            ongoing.setDescription(getString(R.string.channel_ongoing_desc));
            ongoing.setSound(null, null);
            ongoing.enableVibration(false);
            ongoing.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            nm.createNotificationChannels(CollectionsKt.listOf(
                    new NotificationChannel[]{calls, messages, general, ongoing}));
        }

        // Apply any cached push config right away; the rest runs on the push executor
        // so it doesn't block app startup.
        PushInitializer pushInitializer = PushInitializer.INSTANCE;
        ResultSupplier resultSupplier = new ResultSupplier(0, this);
        SharedPreferences prefs = getSharedPreferences("loopin_firebase", MODE_PRIVATE);
        String config = prefs.getString("config", null);
        if (config != null) {
            pushInitializer.initialize(this, config);
        }
        PushInitializer.executor.execute(new TripleTask(prefs, this, resultSupplier, 2));
    }
}
