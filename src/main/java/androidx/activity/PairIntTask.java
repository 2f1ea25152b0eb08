/*
 * Carries out one of five deferred actions chosen by a. It can deliver a stored result to its
 * registered callback or park it, report a failed IntentSender launch as a cancelled result,
 * register a push token with the server and record the outcome in preferences, update a download
 * progress status, or forward an event to a listener's owner. The generic constructor fills every
 * field from its arguments, while the three-argument constructor fixes the push-token branch. Any
 * throwable from a branch, checked or not, leaves run() unchanged through sneakyThrow.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

import callback.CallbackHolder;
import result.ResultCallback;
import events.EventListener;
import kotlin.jvm.internal.Intrinsics;
import app.push.ApiClient;
import app.push.ApiResult;
import result.ValueHolder;
import kotlin.text.StringsKt;
import support.ProgressView;
import us.alranex.app.MainActivity;
import us.alranex.app.R;

/**
 * Runnable whose branch is chosen by a; b, c and d_2 mean different things in each branch, so the
 * casts in run() must match the constructor and kind used.
 */
public final class PairIntTask implements Runnable {
    /**
     * Values 0 to 3 pick the named cases. Every other value falls to the default branch, which
     * forwards an event.
     */
    public final int a;
    public final Object b;
    /**
     * Means something different in each branch: the request code in branches 0 and 1, the value
     * saved as cookie in 2, the number shown in the status in 3, and the event code in the default
     * branch.
     */
    public final int c;
    public final Object d_2;

    /**
     * The argument order differs from the field order: obj goes to b, i to c, obj2 to d_2, and the
     * last int i2 selects the branch.
     */
    public PairIntTask(Object obj, int i, Object obj2, int i2) {
        this.a = i2;
        this.b = obj;
        this.c = i;
        this.d_2 = obj2;
    }

    /**
     * Fixed to branch 2: b is the push token, d_2 the preferences that record the outcome, and c
     * is stored as "cookie" only on success.
     */
    public PairIntTask(String str, SharedPreferences sharedPreferences, int i) {
        this.a = 2;
        this.b = str;
        this.d_2 = sharedPreferences;
        this.c = i;
    }

    @Override
    public final void run() {
        try {
            switch (this.a) {
                case 0:
                    q_2 resultRegistry = (q_2) this.b;
                    // d_2 must be a ValueHolder in this branch. Its value is the result being
                    // delivered or parked.
                    Object obj = ((ValueHolder) this.d_2).value;
                    // Request code c is looked up in map a to find its key. A null key means the
                    // code is unknown, and the result is ignored.
                    String str = (String) resultRegistry.a.get(this.c);
                    if (str != null) {
                        // A key with no holder in e is handled like a holder that has no callback,
                        // so the value is parked.
                        CallbackHolder callbackHolder = (CallbackHolder) resultRegistry.e.get(str);
                        ResultCallback resultCallback = callbackHolder != null ? callbackHolder.callback : null;
                        if (resultCallback != null) {
                            // The callback fires only if the key was still present in d; removing
                            // it means each result is delivered at most once.
                            if (resultRegistry.d.remove(str)) {
                                resultCallback.onResult(obj);
                                return;
                            }
                            return;
                        } else {
                            // With no callback attached, the value is kept under the key in f
                            // instead of being dropped.
                            resultRegistry.g.remove(str);
                            resultRegistry.f.put(str, obj);
                            return;
                        }
                    }
                    return;
                case 1:
                    q_2 resultRegistry2 = (q_2) this.b;
                    // The result intent carries the intent-sender request action, and the
                    // SendIntentException from d_2 rides along as an extra.
                    Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.d_2);
                    // The send failure reaches the caller as a cancelled result carrying the
                    // exception.
                    resultRegistry2.a(this.c, Activity.RESULT_CANCELED, putExtra);
                    return;
                case 2:
                    String str2 = (String) this.b;
                    SharedPreferences sharedPreferences = (SharedPreferences) this.d_2;
                    // The body holds the token, a fixed platform label, and a device description
                    // built from the OS release, manufacturer and model.
                    JSONObject put = new JSONObject().put("token", str2).put("platform", "android").put("device_info", "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL + " - LoopIn app 1.26.0");
                    Intrinsics.checkNotNull(put);
                    ApiResult post = ApiClient.post("/api/notifications/push-token", put);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    int i = post.code;
                    // last_code, last_msg and last_try are written on every attempt, but token, at
                    // and cookie only on success, so a failed attempt keeps the previously
                    // accepted token.
                    SharedPreferences.Editor putInt = edit.putInt("last_code", i);
                    String str3;
                    if (post.isSuccess()) {
                        str3 = "ok";
                    } else {
                        // A null parsed body and a null msg both end up as an empty string, which
                        // the blank check below then replaces.
                        JSONObject json = (JSONObject) post.json.getValue();
                        String optString;
                        if (json == null || (optString = json.optString("msg")) == null) {
                            optString = "";
                        }
                        // A missing or blank msg in the body falls back to text built from "HTTP "
                        // and the status code.
                        str3 = StringsKt.isBlank(optString) ? "HTTP " + i : optString;
                    }
                    SharedPreferences.Editor putLong = putInt.putString("last_msg", str3).putLong("last_try", System.currentTimeMillis());
                    if (post.isSuccess()) {
                        // at and last_try each read the clock separately, so on success the two
                        // can differ slightly.
                        putLong.putString("token", str2).putLong("at", System.currentTimeMillis()).putInt("cookie", this.c);
                    }
                    // apply() writes to disk asynchronously, but readers of these preferences see
                    // the new values at once.
                    putLong.apply();
                    return;
                case 3:
                    ProgressView progressView = (ProgressView) this.b;
                    MainActivity mainActivity = (MainActivity) this.d_2;
                    int i3 = this.c;
                    // The same number c fills the format argument of the downloading string and
                    // goes to setStatus, so both show one value.
                    String string = mainActivity.getString(R.string.update_downloading, Integer.valueOf(i3));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    progressView.setStatus(string, i3);
                    return;
                default:
                    EventListener eventListener = (EventListener) this.b;
                    // Passes event code c and payload d_2 to the owner held by the listener in b.
                    eventListener.owner.onEvent(this.c, this.d_2);
                    return;
            }
        } catch (Throwable throwable) {
            // Rethrows checked exceptions, such as JSONException from put(), without wrapping
            // them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) unchanged from run().
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast, so the original throwable is thrown unchanged and this method
        // never returns normally.
        throw (T) thrown;
    }
}
