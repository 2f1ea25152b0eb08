/*
 * Runs one of thirteen deferred jobs, chosen by a, on the single target b. The jobs include
 * running a pending runnable, loading an emoji font and reporting to a callback, passing an
 * operation to its owner, dispatching pause and stop lifecycle events, showing the soft keyboard,
 * persisting a queue to preferences, ending a slow intent, rejecting a call, checking for an app
 * update, submitting a progress task and recreating an activity. The update check hands its result
 * on by posting a PairTask of kind 7 to the main handler. Throwables leave run() unchanged through
 * rethrow.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.l0_2;
import androidx.fragment.app.v0_2;

import kotlin.jvm.internal.Intrinsics;

import helpers.NotificationHelper;

import metadata.MetadataList;

import parsing.MetadataReader;

import provider.FontProviderHelper;

import recreate.RecreateCallbacks;
import recreate.RecreateHelper;

import runtime.FontResult;
import runtime.PairRunnable;

import scheduling.TaskScheduler;

import schedulers.SerialScheduler;

import sequence.ProgressCallback;

import app.push.ApiClient;
import app.push.ApiResult;
import app.push.UpdateHelper;
import app.push.UpdateInfo;

import streams.StreamUtils;

import support.IntentTask;
import support.ProgressView;

import typeface.TypefaceSupport;

import widget.TextHelper;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import us.alranex.app.MainActivity;

public final class TargetTask implements Runnable {
    /**
     * Selects the branch in run(). b is cast to a different type in each branch.
     */
    public final int a;
    /**
     * The target of the selected branch, for example an o_2 in branch 0, a String callUid in
     * branch 9, or a MainActivity in branch 10.
     */
    public final Object b;
    /**
     * Set only by the owner constructor and null in every other instance. Only branch 3 reads it.
     */
    public final v0_2 c;

    /**
     * Leaves c null, so this constructor must not be used with kind 3: the not-null check on c
     * there would throw.
     */
    public TargetTask(int kind, Object target) {
        a = kind;
        b = target;
        c = null;
    }

    /**
     * Always selects branch 3, which hands the operation to the owner.
     */
    public TargetTask(androidx.fragment.app.m_2 owner, v0_2 operation) {
        a = 3;
        b = owner;
        c = operation;
    }

    // Writes the queued entries, each followed by the separator, back to the preferences.
    private final void a() {
        // This is branch 7's work. store.a is used as the preferences, b as the key, c as the
        // separator, and d as both the lock and the queue of entries.
        com.getcapacitor.e_2 store = (com.getcapacitor.e_2) b;
        // The queue is locked while the entries are joined and committed. commit() writes
        // synchronously, so this blocks on storage. Entries "a" and "b" with separator "," are
        // stored as "a,b,".
        synchronized (store.d) {
            SharedPreferences.Editor editor = ((SharedPreferences) store.a).edit();
            String key = (String) store.b;
            StringBuilder builder = new StringBuilder();
            for (String s1 : (ArrayDeque<String>) store.d) {
                builder.append(s1);
                builder.append((String) store.c);
            }
            // An empty queue stores an empty string under the key instead of removing it.
            editor.putString(key, builder.toString()).commit();
            return;
        }
    }

    @Override
    public final void run() {
        try {
            switch (a) {
                case 0: {
                    o_2 executor = (o_2) b;
                    // The pending runnable is cleared only after it returns. If it throws, it
                    // stays set.
                    Runnable pending = executor.b;
                    if (pending != null) {
                        pending.run();
                        executor.b = null;
                    }
                    return;
                }
                case 1: {
                    s_2.b((s_2) b);
                    return;
                }
                case 2: {
                    androidx.emoji2.text.u loader = (androidx.emoji2.text.u) b;
                    synchronized (loader.d) {
                        // With no callback registered, no fonts are fetched.
                        if (loader.h == null) {
                            return;
                        }
                    }
                    Throwable e;
                    l1: {
                        FontResult fontResult;
                        int resultCode;
                        try {
                            // loader.c() supplies the FontResult, and its resultCode selects the
                            // success or failure path below.
                            fontResult = loader.c();
                            resultCode = fontResult.resultCode;
                            if (resultCode == 2) {
                                synchronized (loader.d) {
                                }
                            }
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                        // Only result code 0 builds the typeface. Any other code becomes a failure
                        // whose message carries the code.
                        if (resultCode == 0) {
                            try {
                                ProgressView holder;
                                try {
                                    // Each trace section opened below is closed exactly once, on
                                    // both the success path and the failure path.
                                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                                    FontProviderHelper fontHelper = loader.c;
                                    Context context = loader.a;
                                    fontHelper.getClass();
                                    // The single fetched font is wrapped in a one-element array
                                    // for createFromFontInfo, with style 0.
                                    FontResult[] fonts = {fontResult};
                                    NotificationHelper.beginTrace("TypefaceCompat.createFromFontInfo");
                                    Typeface typeface;
                                    try {
                                        typeface = TypefaceSupport.impl.createFromFontInfo(context, fonts, 0);
                                    } finally {
                                        Trace.endSection();
                                    }
                                    // The buffer returned for the result's uri is what
                                    // MetadataReader parses a few lines below.
                                    MappedByteBuffer buffer = NotificationHelper.mapFile(loader.a, fontResult.uri);
                                    // A null buffer or a null typeface counts as a failure and
                                    // goes to onFailed.
                                    if (buffer == null || typeface == null) {
                                        throw new RuntimeException("Unable to open file.");
                                    }
                                    try {
                                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                        MetadataList metadata = MetadataReader.read(buffer);
                                        // ProgressView is used here only as a holder for the
                                        // typeface and the parsed metadata handed to onLoaded.
                                        holder = new ProgressView(typeface, metadata);
                                    } catch (Throwable e1) {
                                        Trace.endSection();
                                        throw e1;
                                    }
                                    Trace.endSection();
                                } catch (Throwable e1) {
                                    Trace.endSection();
                                    throw e1;
                                }
                                Trace.endSection();
                                // The callback is read under the lock and may already be null.
                                synchronized (loader.d) {
                                    StreamUtils callback = loader.h;
                                    if (callback != null) {
                                        callback.onLoaded(holder);
                                    }
                                }
                                // b() runs after both success and failure.
                                loader.b();
                                return;
                            } catch (Throwable e1) {
                                // A throw from onLoaded itself is caught here too, so the same
                                // callback can receive onFailed after onLoaded has run.
                                e = e1;
                            }
                        } else {
                            try {
                                // A code of 1, for example, gives the message "fetchFonts result
                                // is not OK. (1)".
                                String message = "fetchFonts result is not OK. (" + resultCode + ")";
                                throw new RuntimeException(message);
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                    }
                    // All failure paths end here, including a throw from c(). The callback is read
                    // again under the lock and may already be null.
                    synchronized (loader.d) {
                        StreamUtils callback = loader.h;
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                    loader.b();
                    return;
                }
                case 3: {
                    androidx.fragment.app.m_2 owner = (androidx.fragment.app.m_2) b;
                    // Both checks run before the hand-off, so a null owner or a null operation
                    // throws here instead of inside owner.a.
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    Intrinsics.checkNotNullParameter(c, "$operation");
                    owner.a(c);
                    return;
                }
                case 4: {
                    Iterator iterator = ((l0_2) b).n.iterator();
                    if (iterator.hasNext()) {
                        iterator.next().getClass();
                        throw new ClassCastException();
                    }
                    return;
                }
                case 5: {
                    androidx.lifecycle.b0_2 owner = (androidx.lifecycle.b0_2) b;
                    androidx.lifecycle.t_2 registry = owner.f;
                    // ON_STOP is dispatched only when owner.a is 0 and owner.c is true. This
                    // branch sets c whenever it dispatches ON_PAUSE.
                    if (owner.b == 0) {
                        owner.c = true;
                        registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                    }
                    if (owner.a == 0 && owner.c) {
                        registry.d(androidx.lifecycle.l_2.ON_STOP);
                        owner.d = true;
                        return;
                    }
                    return;
                }
                case 6: {
                    View view = (View) b;
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                    return;
                }
                case 7: {
                    // Runs under the queue lock and commits synchronously, so this blocks the
                    // calling thread until the write finishes.
                    a();
                    return;
                }
                case 8: {
                    IntentTask task = (IntentTask) b;
                    // For example, an intent with action X logs "Service took too long to process
                    // intent: X finishing."
                    Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.intent.getAction() + " finishing.");
                    // Completing with null releases whatever is waiting on the intent, even though
                    // processing did not finish.
                    task.completion.complete(null);
                    return;
                }
                case 9: {
                    String callUid = (String) b;
                    JSONObject object = new JSONObject().put("callUid", callUid);
                    Intrinsics.checkNotNullExpressionValue(object, "put(...)");
                    // Unlike branch 5 of PairTask, there is no pending broadcast to finish here,
                    // and the response is ignored.
                    ApiClient.post("/api/calls/reject", object);
                    return;
                }
                case 10: {
                    MainActivity activity = (MainActivity) b;
                    ApiResult result = ApiClient.get("/api/app/version");
                    // getValue() gives the parsed body or null, and a null body stops the branch
                    // at the check below.
                    JSONObject object = (JSONObject) result.json.getValue();
                    // Nothing happens unless the body parsed, the call succeeded and versionName
                    // is present.
                    if (object != null && result.isSuccess() && !object.isNull("versionName")) {
                        String versionName = object.optString("versionName");
                        Intrinsics.checkNotNullExpressionValue(versionName, "optString(...)");
                        int optInt = object.optInt("versionCode");
                        String url = object.optString("url");
                        Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                        String sha256 = object.optString("sha256");
                        Intrinsics.checkNotNullExpressionValue(sha256, "optString(...)");
                        // Locale.ROOT makes the lowercasing independent of the device locale, so
                        // an uppercase A always becomes a.
                        String sha256Lower = sha256.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(sha256Lower, "toLowerCase(...)");
                        String changelog = object.optString("changelog");
                        Intrinsics.checkNotNullExpressionValue(changelog, "optString(...)");
                        boolean optBoolean = object.optBoolean("forced");
                        // UpdateInfo is built before the checks below but is used only if all of
                        // them pass.
                        UpdateInfo info = new UpdateInfo(versionName, optInt, url, sha256Lower, changelog, optBoolean);
                        // Only version codes above 12600 continue. A missing or non-numeric
                        // versionCode reads as 0 and is ignored.
                        if (optInt > 12600) {
                            Uri uri;
                            try {
                                // A URL that cannot be parsed ends the branch without any log or
                                // callback.
                                uri = Uri.parse(url);
                            } catch (Throwable e) {
                                return;
                            }
                            // A URL with no host, such as a relative path, stops here.
                            String host = uri.getHost();
                            if (host != null) {
                                String allowedHost = Uri.parse("https://app.example").getHost();
                                // Only HTTPS links on the app host or one of its subdomains are accepted.
                                if (allowedHost != null && Intrinsics.areEqual(uri.getScheme(), "https")) {
                                    // An exact match skips the suffix test. With allowed host H,
                                    // cdn.H passes through the suffix test, while xH fails it.
                                    if (!host.equals(allowedHost)) {
                                        // The leading dot makes the match stop at a label
                                        // boundary. A host that only ends with the same characters
                                        // is rejected.
                                        String suffix = ".".concat(allowedHost);
                                        Intrinsics.checkNotNullParameter(suffix, "suffix");
                                        if (!host.endsWith(suffix)) {
                                            return;
                                        }
                                    }
                                    // A SHA-256 digest in hex is 32 bytes × 2 characters = 64.
                                    // Only the length is checked here, not the characters.
                                    if (sha256Lower.length() == 64) {
                                        // The dialog is built on the main thread through branch 7
                                        // of PairTask.
                                        UpdateHelper.mainHandler.post(new PairTask(activity, info, 7));
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                case 11: {
                    ProgressView holder = (ProgressView) b;
                    // holder.fourth must be a SerialScheduler, or the cast below throws.
                    TaskScheduler scheduler = (TaskScheduler) holder.fourth;
                    // The callback is built around the same holder that supplies the scheduler.
                    ProgressCallback callback = new ProgressCallback(14, holder);
                    ((SerialScheduler) scheduler).submit(callback);
                    return;
                }
                case 12: {
                    Activity activity = (Activity) b;
                    // A finishing activity is not recreated.
                    if (!activity.isFinishing()) {
                        // The handler, the relaunch method and the reflective fields are static
                        // fields of RecreateHelper. Any of them may be null, and the checks below
                        // handle that.
                        Handler handler = RecreateHelper.mainHandler;
                        Method relaunchMethod = RecreateHelper.relaunchMethod;
                        int sdk = Build.VERSION.SDK_INT;
                        // API 28 and later always use a plain recreate.
                        if (sdk >= 28) {
                            activity.recreate();
                            return;
                        }
                        // On API 26 and 27 the reflective path needs relaunchMethod. Without it,
                        // this falls through to a plain recreate.
                        if (!(sdk == 26 || sdk == 27) || relaunchMethod != null) {
                            // The reflective path also needs at least one of the two stop methods.
                            // With neither, this falls to the plain recreate below.
                            if (RecreateHelper.stopMethod != null || RecreateHelper.stopMethodFallback != null) {
                                try {
                                    // The activity's token and main thread are read through
                                    // reflection. If either is null, this falls through to the
                                    // plain recreate.
                                    Object token = RecreateHelper.tokenField.get(activity);
                                    if (token != null) {
                                        Object mainThread = RecreateHelper.mainThreadField.get(activity);
                                        if (mainThread != null) {
                                            Application application = activity.getApplication();
                                            RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            // The callbacks are registered before the relaunch is
                                            // started.
                                            handler.post(new PairRunnable(callbacks, token, 16));
                                            boolean isOreo = sdk == 26 || sdk == 27;
                                            try {
                                                if (isOreo) {
                                                    // If invoke throws, the finally block still posts
                                                    // its runnable, and the outer catch then leads to a
                                                    // plain recreate.
                                                    relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                                } else {
                                                    // Below API 26, the lifecycle callbacks are still
                                                    // registered and posted around an ordinary recreate.
                                                    activity.recreate();
                                                }
                                            } finally {
                                                // Posted in finally, so it is queued whether or not
                                                // the relaunch throws.
                                                handler.post(new PairRunnable(application, callbacks, 17));
                                            }
                                            return;
                                        }
                                    }
                                } catch (Throwable th) {
                                    // Falls back to a plain recreate below.
                                }
                            }
                        }
                        // Reached when any precondition for the reflective path is missing or when
                        // the reflection threw.
                        activity.recreate();
                        return;
                    }
                    return;
                }
                default: {
                    ((TextHelper) b).getClass();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable from a branch, checked or not, leaves run() unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure removes the cast, so the throwable leaves as it is and this method never returns
        // normally.
        throw (T) thrown;
    }
}
