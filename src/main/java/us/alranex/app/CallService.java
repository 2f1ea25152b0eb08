package us.alranex.app;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import kotlin.text.StringsKt;

import notifications.ForegroundServiceCompat;
import compat.NotificationBuilder;

import androidx.core.content.ContextCompat;

/**
 * Foreground service that keeps the OS from suspending an ongoing call
 * (screen locked / app backgrounded). Runs with the microphone foreground-service
 * type, plus the camera type for video calls, and shows an ongoing-call notification.
 */
public final class CallService extends Service {

    // Id of the ongoing-call notification.
    public static final int NOTIF_ID = 19471;

    @Override
    public IBinder onBind(Intent i) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean video = intent != null && intent.getBooleanExtra("video", false);
        String name = intent != null ? intent.getStringExtra("name") : null;
        if (name == null || StringsKt.isBlank(name)) name = getString(R.string.app_name);

        Intent open = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent openPi = PendingIntent.getActivity(this, 19472, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder b = new NotificationBuilder(this, "loopin_ongoing_call");
        b.notification.icon = R.drawable.ic_call;
        b.color = Color.parseColor("#3FB0FF");
        b.contentTitle = NotificationBuilder.limitLength(
                getString(video ? R.string.ongoing_video : R.string.ongoing_audio, name));
        b.contentText = NotificationBuilder.limitLength(getString(R.string.ongoing_tap));
        b.category = "call";
        // A call IS ongoing: make it sticky (swipe won't dismiss), alert only once
        // and show a running chronometer.
        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        b.usesChronometer = true;
        b.notification.when = System.currentTimeMillis();
        b.showWhen = true;
        b.contentIntent = openPi;
        b.foregroundServiceBehavior = 1; // show immediately
        Notification notification = b.build();

        // Microphone type always; camera type only for a video call with the
        // camera permission granted.
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean cam = video && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            type = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    | (cam ? ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA : 0);
        }
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                ForegroundServiceCompat.startForegroundType34(this, notification, type);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundServiceCompat.startForegroundType29(this, notification, type);
            } else {
                startForeground(NOTIF_ID, notification);
            }
        } catch (Throwable t) {
            // Can't go foreground; stop rather than crash.
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY; // not restarted after being killed
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // App swiped away — don't leave an orphaned service.
        stopSelf();
    }
}
