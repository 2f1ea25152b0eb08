/*
 * Stores the shared preferences, context and force flag given at construction, and for each token
 * marks the preferences before passing the token and the flag on to PushRegistry.uploadToken.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.PushRegistry;

/**
 * Receives the push token: records that one exists, then uploads it.
 */
public final class TokenResultHandler {
    public final SharedPreferences prefs;
    public final Context context;
    public final boolean force;

    public TokenResultHandler(SharedPreferences prefs, Context context, boolean force) {
        this.prefs = prefs;
        this.context = context;
        this.force = force;
    }

    public void onToken(String token) {
        // apply() changes the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putBoolean("has_token", true).apply();
        PushRegistry.uploadToken(context, token, force);
    }
}
