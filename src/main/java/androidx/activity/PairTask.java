/*
 * Dispatches one of fifteen small deferred jobs, selected by a, each working on the pair held in b
 * and c. The jobs cover back-callback registration, serial task running, completing task sources
 * and futures, call rejection and token removal requests, building the update dialog, finishing a
 * scheduled job, provider wiring, thread settings, typeface setting, and pumping one JavaScript
 * bridge message. Instances come from the (first, second, kind) constructor and run on whatever
 * thread executes them; branch 10 of TargetTask, for example, posts kind 7 to the main handler.
 * Every branch shares one try block, so any throwable escapes through rethrow.
 */
package androidx.activity;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;
import base.SerialRunner;

import bridge.JsMessageQueue;

import kotlin.jvm.internal.Intrinsics;

import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import components.DeferredProvider;
import components.ProviderSet;

import concurrent.FutureBase;

import executors.ResolvableTask;
import executors.ThreadSettings;

import futures.Completer;

import handlers.ProviderHandler;

import inject.ValueProvider;

import app.push.ApiClient;
import app.push.UpdateDialogDismissListener;
import app.push.UpdateDialogShowListener;
import app.push.UpdateHelper;
import app.push.UpdateInfo;

import support.ProgressView;
import support.ResultTask;

import tasks.TaskSource;

import kotlin.text.StringsKt;

import widget.TextHelper;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import us.alranex.app.MainActivity;
import us.alranex.app.R;

// Runs one of several small tasks, picked by a, on the objects in b and c.
public final class PairTask implements Runnable {
    /**
     * Selects the branch in run(). b and c are cast differently in each branch, so a mismatched
     * kind fails there with ClassCastException.
     */
    public final int a;
    /**
     * The first operand, whose type depends on a: a BaseActivity in branch 0, a String in branches
     * 5 and 6, a MainActivity in branch 7.
     */
    public final Object b;
    /**
     * The second operand, for example the Runnable to execute in branches 2 and 11, or the
     * TaskSource to complete in branches 3 and 4.
     */
    public final Object c;

    /**
     * The argument order differs from the field order: first goes to b, second to c, and kind
     * comes last.
     */
    public PairTask(Object first, Object second, int kind) {
        a = kind;
        b = first;
        c = second;
    }

    @Override
    public final void run() {
        // Every branch runs inside this try so that checked exceptions, such as JSONException from
        // put or anything thrown by Callable.call, leave through rethrow without being wrapped.
        try {
            switch (a) {
                case 0: {
                    // Assigning a BaseActivity to an r_2 variable compiles only because
                    // BaseActivity is an r_2, so b must be that activity type.
                    r_2 first1 = (BaseActivity) b;
                    OnBackPressedCallback second1 = (OnBackPressedCallback) c;
                    first1.a.a(new f_2(second1, first1));
                    return;
                }
                case 1: {
                    ViewGroup first1 = (ViewGroup) b;
                    Intrinsics.checkNotNullParameter(first1, "$container");
                    first1.endViewTransition(null);
                    throw null;
                }
                case 2: {
                    SerialRunner first1 = (SerialRunner) b;
                    Runnable second1 = (Runnable) c;
                    // getClass() forces a null check on the runner, so a null runner throws before
                    // the task runs and before scheduleNext is reached.
                    first1.getClass();
                    // The finally block makes scheduleNext run even when the task throws, so one
                    // failing task cannot stall the runner.
                    try {
                        second1.run();
                        return;
                    } finally {
                        first1.scheduleNext();
                    }
                }
                case 3: {
                    FirebaseMessaging first1 = (FirebaseMessaging) b;
                    TaskSource second1 = (TaskSource) c;
                    // A failure is stored on the task instead of propagating, so the thread
                    // running this never sees it.
                    try {
                        // Whatever first1.a() returns becomes the task result. It runs
                        // synchronously on the thread that runs this branch.
                        second1.setResult(first1.a());
                    } catch (Exception e) {
                        second1.task.setException(e);
                    }
                    return;
                }
                case 4: {
                    ResultTask first1 = (ResultTask) b;
                    TaskSource second1 = (TaskSource) c;
                    // Same contract as branch 3: either a result or an exception reaches the task
                    // source.
                    try {
                        // compute() runs on the current thread. A return value of 5 completes the
                        // task with 5, while an exception fails it instead.
                        second1.setResult(first1.compute());
                    } catch (Exception e) {
                        second1.task.setException(e);
                    }
                    return;
                }
                case 5: {
                    String first1 = (String) b;
                    BroadcastReceiver.PendingResult second1 = (BroadcastReceiver.PendingResult) c;
                    // The body carries only the call id. A uid of abc gives {"callUid":"abc"}.
                    JSONObject object = new JSONObject().put("callUid", first1);
                    Intrinsics.checkNotNullExpressionValue(object, "put(...)");
                    // finish() releases the pending broadcast. It comes after the post, so the
                    // receiver is held until the request returns. If post throws, finish is not
                    // reached.
                    ApiClient.post("/api/calls/reject", object);
                    second1.finish();
                    return;
                }
                case 6: {
                    String first1 = (String) b;
                    SharedPreferences second1 = (SharedPreferences) c;
                    // The removal body names the token being dropped, in the same one-key shape as
                    // the call rejection in branch 5.
                    JSONObject object = new JSONObject().put("token", first1);
                    Intrinsics.checkNotNullExpressionValue(object, "put(...)");
                    ApiClient.post("/api/notifications/push-token/remove", object);
                    // The preferences are cleared only after the removal request returns. An
                    // exception from post leaves them untouched.
                    second1.edit().clear().apply();
                    return;
                }
                case 7: {
                    MainActivity first1 = (MainActivity) b;
                    UpdateInfo second1 = (UpdateInfo) c;
                    // No dialog is built for an activity that is already finishing, since its
                    // window is going away.
                    if (!first1.isFinishing()) {
                        // The forced flag picks between the two title resources, and versionName
                        // fills their format argument.
                        String string = first1.getString(second1.forced ? R.string.update_forced_title : R.string.update_title, second1.versionName);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        // progressView acts as a holder: first is the layout, second the changelog
                        // text, third the progress bar, fourth the status text.
                        ProgressView progressView = new ProgressView();
                        LinearLayout layout = new LinearLayout(first1);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        // Converts 20dp to pixels. At density 2.0 that is 40 px left and right, 20
                        // px top and 0 bottom.
                        int i = (int) (20 * first1.getResources().getDisplayMetrics().density);
                        layout.setPadding(i, i / 2, i, 0);
                        progressView.first = layout;
                        TextView view = new TextView(first1);
                        view.setTextSize(15.0f);
                        progressView.second = view;
                        ProgressBar bar = new ProgressBar(first1, null, android.R.attr.progressBarStyleHorizontal);
                        // The range is 0 to 100, so a progress of 50 fills half the bar.
                        bar.setMax(100);
                        bar.setIndeterminate(false);
                        // The bar and the text below it start hidden. Both are kept in
                        // progressView, which the show listener receives.
                        bar.setVisibility(View.GONE);
                        progressView.third = bar;
                        TextView view1 = new TextView(first1);
                        view1.setTextSize(13.0f);
                        view1.setVisibility(View.GONE);
                        progressView.fourth = view1;
                        layout.addView(view);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // There is a 16dp gap above the bar and a 6dp gap below it. At density 2.0
                        // these are 32 px and 12 px.
                        params.topMargin = (int) (16 * first1.getResources().getDisplayMetrics().density);
                        layout.addView(bar, params);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.topMargin = (int) (6 * first1.getResources().getDisplayMetrics().density);
                        layout.addView(view1, params1);
                        String changelog = second1.changelog;
                        // A blank changelog falls back to a fixed label plus the version name.
                        view.setText(StringsKt.isBlank(changelog) ? "Example App ".concat(second1.versionName) : changelog);
                        // A forced update cannot be dismissed by back or an outside touch.
                        AlertDialog.Builder builder = new AlertDialog.Builder(first1).setTitle(string).setView(layout).setCancelable(!second1.forced).setPositiveButton(R.string.update_now, null);
                        if (second1.forced) {
                            // In a forced dialog, the negative button uses the exit label and an
                            // ExitClickListener bound to the activity, instead of a later option.
                            builder.setNegativeButton(R.string.exit, new com.getcapacitor.ExitClickListener(1, first1));
                        } else {
                            // A button with a null listener still dismisses the dialog when
                            // pressed.
                            builder.setNegativeButton(R.string.update_later, null);
                        }
                        AlertDialog dialog = builder.create();
                        // The show listener receives the dialog, the view holder, the update info
                        // and the activity, which are everything it needs to work with the views
                        // once the dialog is shown.
                        dialog.setOnShowListener(new UpdateDialogShowListener(dialog, progressView, second1, first1));
                        dialog.setOnDismissListener(new UpdateDialogDismissListener());
                        // The flag is set before show() is called.
                        UpdateHelper.suppressed = true;
                        dialog.show();
                    }
                    return;
                }
                case 8: {
                    JobService first1 = (JobInfoSchedulerService) b;
                    JobParameters second1 = (JobParameters) c;
                    // false tells the scheduler the job needs no retry.
                    first1.jobFinished(second1, false);
                    return;
                }
                case 9: {
                    DeferredProvider first1 = (DeferredProvider) b;
                    ValueProvider second1 = (ValueProvider) c;
                    // provide() may succeed only once. Any delegate other than EMPTY makes a
                    // second call throw.
                    if (first1.delegate != DeferredProvider.EMPTY) {
                        throw new IllegalStateException("provide() can be called only once.");
                    }
                    ProviderHandler handler;
                    // Takes and clears the handler and installs the delegate under one lock.
                    synchronized (first1) {
                        handler = first1.handler;
                        first1.handler = null;
                        first1.delegate = second1;
                    }
                    handler.getClass();
                    return;
                }
                case 10: {
                    ProviderSet first1 = (ProviderSet) b;
                    ValueProvider second1 = (ValueProvider) c;
                    // Locking the set keeps the null check on values and the add together, so no
                    // other thread can change values between the two.
                    synchronized (first1) {
                        // While values is null, the provider is queued in pending. Otherwise get()
                        // is called at once, while the lock is still held.
                        if (first1.values == null) {
                            first1.pending.add(second1);
                        } else {
                            first1.values.add(second1.get());
                        }
                    }
                    return;
                }
                case 11: {
                    ThreadSettings first1 = (ThreadSettings) b;
                    Runnable second1 = (Runnable) c;
                    // Applies the priority, and the StrictMode policy when one is set, to the
                    // current thread before the task runs. A null policy leaves the thread's
                    // existing policy in place.
                    android.os.Process.setThreadPriority(first1.priority);
                    StrictMode.ThreadPolicy policy = first1.threadPolicy;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    second1.run();
                    return;
                }
                case 12: {
                    Callable first1 = (Callable) b;
                    Completer second1 = (Completer) c;
                    try {
                        // call() runs on the current thread. An exception from it goes to the
                        // completer, not straight to the future.
                        Object result = first1.call();
                        ResolvableTask future = (ResolvableTask) second1.future;
                        // A null result is stored as NULL_VALUE, because null in the value slot
                        // means not yet complete.
                        Object value = result == null ? FutureBase.NULL_VALUE : result;
                        // The compare-and-set only succeeds if the future holds no value yet. A
                        // future that is already completed keeps its value, and this result is
                        // dropped.
                        if (FutureBase.ATOMIC.casValue(future, null, value)) {
                            // Only the thread whose compare-and-set succeeded reaches complete(),
                            // so completion is signalled once per future.
                            FutureBase.complete(future);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        second1.setException(e);
                        return;
                    }
                }
                case 13: {
                    ((TextHelper) b).setTypeface((Typeface) c);
                    return;
                }
                default: {
                    MockCordovaWebViewImpl.CapacitorEvalBridgeMode first1 = (MockCordovaWebViewImpl.CapacitorEvalBridgeMode) b;
                    JsMessageQueue second1 = (JsMessageQueue) c;
                    // getClass() null-checks the bridge mode before the queue is touched, so a
                    // null b leaves the queue unchanged.
                    first1.getClass();
                    // Delivers at most one message per run. An empty queue returns null, and
                    // nothing is evaluated.
                    String s = second1.popMessage();
                    if (s != null) {
                        // Evaluates the message as JavaScript in first1.a with no result callback,
                        // so any value the script returns is discarded.
                        first1.a.evaluateJavascript(s, null);
                        return;
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable caught above leaves unchanged. Because rethrow never returns, this
            // throw statement is never actually reached.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable is rethrown as is. The method never returns. The return type only
        // lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
