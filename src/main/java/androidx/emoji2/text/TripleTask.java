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
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public TripleTask(Object first, Object second, Object third, int kind) {
        a = kind;
        b = first;
        c = second;
        d = third;
    }

    @Override
    public void run() {
        switch (a) {
            case 2: {
                SharedPreferences prefs = (SharedPreferences) b;
                ApiResult result = ApiClient.get("/api/app/push-config");
                if (result.isSuccess()) {
                    JSONObject config = ((JSONObject) result.json.getValue()).optJSONObject("config");
                    if (config != null) {
                        String json = config.toString();
                        prefs.edit().putString("config", json).apply();
                        PushInitializer.INSTANCE.initialize((LoopInApp) c, json);
                    }
                }
                ((ResultSupplier) d).invoke();
                break;
            }
            default: {
                MainActivity activity = ((JsBridge) b).activity;
                activity.videoCall = "video".equals(c);
                activity.callName = d == null ? "" : (String) d;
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
