/*
 * Runs one of two deferred jobs picked by kind, with first, second and third as untyped arguments
 * that each branch casts to the types it needs. Kind 2 fetches the push config, stores its JSON
 * under "config" in the given SharedPreferences, initializes push with it, and then always invokes
 * the ResultSupplier. Every other kind writes call details onto the MainActivity reached through a
 * JsBridge and refreshes its picture-in-picture params.
 */
package androidx.emoji2.text;

import android.content.SharedPreferences;

import org.json.JSONObject;

import app.push.ApiClient;
import app.push.ApiResult;
import app.push.JsBridge;
import app.push.PushInitializer;
import app.push.ResultSupplier;

import us.alranex.app.LoopInApp;
import us.alranex.app.MainActivity;

/**
 * Runnable whose branch is chosen by kind.
 *
 * <ul>
 *   <li>2 — fetch the push config, keep it in the prefs and apply it; then sync the token either way</li>
 *   <li>3 — record the call's kind and name on the activity and rebuild its PiP params</li>
 * </ul>
 */
public final class TripleTask implements Runnable {
    /**
     * Only 2 is matched explicitly; any other value, including 3, takes the activity branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                SharedPreferences prefs = (SharedPreferences) first;
                ApiResult result = ApiClient.get("/api/app/push-config");
                // A failed request skips the store and the initialize call but still falls through
                // to the supplier invoke below.
                if (result.isSuccess()) {
                    // A response without a "config" object leaves the stored prefs unchanged and
                    // does not initialize push.
                    JSONObject config = ((JSONObject) result.json.getValue()).optJSONObject("config");
                    if (config != null) {
                        String json = config.toString();
                        prefs.edit().putString("config", json).apply();
                        PushInitializer.INSTANCE.initialize((LoopInApp) second, json);
                    }
                }
                ((ResultSupplier) third).invoke();
                break;
            }
            default: {
                MainActivity activity = ((JsBridge) first).activity;
                // Only the exact string "video" sets videoCall; null or any other value sets it to
                // false.
                activity.videoCall = "video".equals(second);
                // A null name is stored as an empty string, and a non-String third fails here with
                // ClassCastException.
                activity.callName = third == null ? "" : (String) third;
                // buildPipParams may return null, and any throwable from building or setting the
                // params is swallowed, so the two fields above stay set even when the PiP params
                // are not updated.
                try {
                    android.app.PictureInPictureParams params = activity.buildPipParams();
                    if (params != null) {
                        activity.setPictureInPictureParams(params);
                    }
                } catch (Throwable t) { /* ignore */ }
                break;
            }
        }
    }
}
