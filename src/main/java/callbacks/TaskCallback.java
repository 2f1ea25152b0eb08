/*
 * Consumes the outcome of a token request. Kind 9 treats the result as the token String, and every
 * other kind treats it as a Throwable and stores a failure record.
 */
package callbacks;

import android.content.SharedPreferences;

import java.util.function.Consumer;

import support.TokenResultHandler;

/**
 * Token task listener: kind 9 hands the token to its TokenResultHandler; kind 10 records the failure
 * in the push prefs.
 */
public final class TaskCallback implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        // Any kind other than 9 takes the failure path, so in that case target must be
        // SharedPreferences and result a Throwable.
        if (kind == 9) {
            ((TokenResultHandler) target).onToken((String) result);
            return;
        }
        // Stores last_code -1 and a message prefixed with "Firebase: ". A null message becomes
        // "error", so a failure without a message is stored as "Firebase: error".
        String message = ((Throwable) result).getMessage();
        ((SharedPreferences) target).edit().putInt("last_code", -1)
                .putString("last_msg", "Firebase: ".concat(message == null ? "error" : message)).apply();
    }
}
