package us.alranex.app;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.getcapacitor.e_2;

import receivers.CallEndReceiver;

import base.BaseActivity;

import app.push.CallClickListener;
import app.push.CallDismissRunnable;
import app.push.CallScreenHelper;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notifications.NotificationHelper;

import androidx.viewbinding.ViewBindings;

/**
 * Full-screen incoming-call screen. Shows over the lock screen, rings, and lets
 * the user answer or decline; closes when the call ends elsewhere or rings out.
 */
public final class IncomingCallActivity extends BaseActivity {

    // Uid of the call currently ringing on this screen, or null.
    public static volatile String activeCallUid;

    public e_2 binding;
    public String callUid = "";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer ringtonePlayer;
    public Vibrator vibrator;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final CallEndReceiver callEndReceiver = new CallEndReceiver(3, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_incoming_call, null, false);
        ImageButton btnAnswer = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnAnswer);
        if (btnAnswer == null) throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(R.id.btnAnswer)));
        ImageButton btnDecline = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnDecline);
        if (btnDecline == null) throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(R.id.btnDecline)));
        TextView callKind = (TextView) ViewBindings.findChildViewById(root, R.id.callKind);
        if (callKind == null) throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(R.id.callKind)));
        TextView callerInitials = (TextView) ViewBindings.findChildViewById(root, R.id.callerInitials);
        if (callerInitials == null) throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(R.id.callerInitials)));
        TextView callerName = (TextView) ViewBindings.findChildViewById(root, R.id.callerName);
        if (callerName == null) throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(R.id.callerName)));
        binding = new e_2((LinearLayout) root, btnAnswer, btnDecline, callKind, callerInitials, callerName);
        setContentView((LinearLayout) root);

        if (Build.VERSION.SDK_INT >= 27) {
            CallScreenHelper.showOverLockScreen(this);
            CallScreenHelper.turnScreenOn(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        try {
            KeyguardManager km = getSystemService(KeyguardManager.class);
            if (km != null) km.requestDismissKeyguard(this, null);
        } catch (Throwable ignored) {}

        String uid = getIntent().getStringExtra("callUid");
        if (uid == null) { finish(); return; }
        callUid = uid;
        activeCallUid = uid; // ringing full-screen now
        String kind = getIntent().getStringExtra("kind");
        if (kind == null) kind = "audio";
        String from = getIntent().getStringExtra("from_name");
        if (from == null || StringsKt.isBlank(from)) from = "Ringwave";
        String initials = getIntent().getStringExtra("from_initials");
        if (initials == null || StringsKt.isBlank(initials)) {
            initials = StringsKt.take(from, 1).toUpperCase(Locale.ROOT);
        }

        ((TextView) binding.e).setText(from);
        ((TextView) binding.d).setText(initials);
        ((TextView) binding.c).setText(getString(
                kind.equals("video") ? R.string.incoming_video : R.string.incoming_audio));

        ((ImageButton) binding.a).setOnClickListener(new CallClickListener(this, 0));
        ((ImageButton) binding.b).setOnClickListener(new CallClickListener(this, 1));

        // Schedule auto-dismiss based on ring time (from the intent or default 45s)
        String startedAt = getIntent().getStringExtra("started_at");
        Long parsedStart = startedAt != null ? StringsKt.toLongOrNull(startedAt) : null;
        long startedMillis = parsedStart != null ? parsedStart : System.currentTimeMillis();
        String ringStr = getIntent().getStringExtra("ring");
        Long parsed = ringStr != null ? StringsKt.toLongOrNull(ringStr) : null;
        long ringSec = parsed != null ? parsed : 45;
        long remaining = ringSec * 1000L - (System.currentTimeMillis() - startedMillis);
        if (remaining <= 0) { showCallEnded("missed"); return; }

        handler.postDelayed(new CallDismissRunnable(this, 0), remaining);

        NotificationHelper notificationHelper = new NotificationHelper(this);

        // Ring locally unless the calls channel already rings for the notification
        // (notifications enabled, app in background, high importance with a sound).
        NotificationManager nm;
        NotificationChannel ch;
        if (!notificationHelper.notificationManager.areNotificationsEnabled()
                || MainActivity.appInForeground
                || (nm = getSystemService(NotificationManager.class)) == null
                || (ch = nm.getNotificationChannel("loopin_calls")) == null
                || ch.getImportance() < NotificationManager.IMPORTANCE_HIGH
                || ch.getSound() == null) {
            MediaPlayer player = null;
            try {
                Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                player.setDataSource(this, ringUri);
                player.setLooping(true);
                player.prepare();
                player.start();
                ringtonePlayer = player;
            } catch (Throwable ignored) {
                if (player != null) player.release();
            }
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                VibratorManager vm = getSystemService(VibratorManager.class);
                if (vm != null) vibrator = vm.getDefaultVibrator();
            } else {
                vibrator = getSystemService(Vibrator.class);
            }
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createWaveform(
                        new long[]{0, 600, 400, 600, 400}, 0));
            }
        } catch (Throwable ignored) {}

        IntentFilter filter = new IntentFilter("us.alranex.app.CALL_END");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callEndReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callEndReceiver, filter);
        }
    }

    public void showCallEnded(String status) {
        stopRinging();
        handler.removeCallbacksAndMessages(null);
        new NotificationHelper(this).notificationManager.cancel(null, (callUid.hashCode() & 0xffff) + 19456);
        ((TextView) binding.c).setText(status.equals("missed") ? getString(R.string.call_missed)
                : status.equals("taken") ? getString(R.string.call_taken)
                : getString(R.string.call_ended));
        ((ImageButton) binding.a).setEnabled(false);
        handler.postDelayed(new CallDismissRunnable(this, 1), 1400);
    }

    public void stopRinging() {
        try {
            if (ringtonePlayer != null) ringtonePlayer.stop();
            if (ringtonePlayer != null) ringtonePlayer.release();
        } catch (Throwable ignored) {}
        ringtonePlayer = null;
        try { if (vibrator != null) vibrator.cancel(); } catch (Throwable ignored) {}
    }

    @Override public void onDestroy() {
        stopRinging();
        handler.removeCallbacksAndMessages(null);
        try { unregisterReceiver(callEndReceiver); } catch (Throwable ignored) {}
        if (java.util.Objects.equals(activeCallUid, callUid)) activeCallUid = null;
        super.onDestroy();
    }
}
