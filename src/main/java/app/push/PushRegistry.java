/*
 * Moves the messaging token from the device to the server. syncToken fetches a token
 * asynchronously and passes it, with the force flag, to a handler on the main thread. uploadToken
 * decides whether an upload is due, and resendToken re-queues the cached token. Both queue their
 * work on one single-thread executor, so that work runs one task at a time. One private
 * preferences file holds token, cookie and at, which are read as the record of the last upload,
 * plus last_code and last_msg for status.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import callbacks.TaskCallback;
import concurrent.MainThreadExecutor;
import core.FirebaseRegistry;
import support.TokenResultHandler;
import tasks.MainExecutors;
import tasks.TaskResult;
import tasks.TaskSource;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.activity.PairTask;
import androidx.activity.PairIntTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushRegistry {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Fetch the FCM token and hand it to the token handler.
     *
     * @param forceUpload bypass dedup gate
     */
    public static void syncToken(Context context, boolean forceUpload) {
        SharedPreferences prefs = context.getSharedPreferences("loopin_push", Context.MODE_PRIVATE);

        // Before initialization nothing is fetched, and the reason is left in last_msg. Signed-out
        // users get neither a sync nor a message.
        if (!PushInitializer.initialized) {
            prefs.edit().putString("last_msg", "Firebase not ready").apply();
            return;
        }
        if (!ApiClient.isSignedIn()) {
            return;
        }
        try {
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance(FirebaseRegistry.app());
            }
            TaskSource source = new TaskSource();
            instance.f.execute(new PairTask(instance, source, 3));
            TaskResult onComplete = source.task;
            MainThreadExecutor executor = MainExecutors.MAIN;
            // Success and failure listeners both run on the main thread executor; the failure
            // listener receives only the preferences.
            TokenResultHandler callback = new TokenResultHandler(prefs, context, forceUpload);
            TaskCallback onSuccessListener = new TaskCallback(9, callback);

            onComplete.addSuccessListener(executor, onSuccessListener);

            onComplete.addFailureListener(executor, new TaskCallback(10, prefs));
        } catch (Throwable e) {
            SharedPreferences.Editor editor = prefs.edit().putInt("last_code", -1);
            String message = e.getMessage();
            editor.putString("last_msg", "Firebase: ".concat(message == null ? "error" : message)).apply();
        }
    }

    /**
     * Enqueue the token for upload, debounced by cookie + timestamp.
     *
     * @param context context for SharedPreferences
     * @param token FCM registration token
     * @param force bypass dedup gate
     */
    public static void uploadToken(Context context, String token, boolean force) {
        // Blank tokens and signed-out sessions never queue an upload.
        if (token == null || StringsKt.isBlank(token)) return;
        if (!ApiClient.isSignedIn()) return;

        SharedPreferences prefs = context.getSharedPreferences("loopin_push", Context.MODE_PRIVATE);
        String cookie = ApiClient.getSessionCookie();
        // Hashing the session cookie lets a change of session trigger a re-upload without storing
        // the cookie itself; no cookie counts as 0.
        int curCookie = (cookie != null) ? cookie.hashCode() : 0;
        String lastToken = prefs.getString("token", "");
        int lastCookie = prefs.getInt("cookie", 0);
        long lastAt = prefs.getLong("at", 0L);
        long age = System.currentTimeMillis() - lastAt;
        // Example: same token, same cookie hash, last upload 5 h ago gives an age of 18,000,000
        // ms, under 21,600,000, so it counts as fresh and is skipped unless forced. At 7 h, or
        // with a new token, it uploads.
        boolean fresh =
            Intrinsics.areEqual(lastToken, token) &&
                lastCookie == curCookie &&
                age < 21_600_000L; /* 6h */

        if (force || !fresh) {
            executor.execute(new PairIntTask(token,prefs,curCookie));
        }
    }

    /**
     * Resend the cached token, if there is one.
     */
    public static void resendToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("loopin_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token == null) token = "";
        // A blank or absent cached token leaves nothing to resend.
        if (StringsKt.isBlank(token)) return;
        executor.execute(new PairTask(token, prefs, 6));
    }
}
