// Stand-in for Capacitor's Logger: debug, warning and error lines under the tag "Capacitor".
package w2;

import android.util.Log;

public final class d {
    public static void c(String message) {
        Log.d("Capacitor", message);
    }

    public static void d(String message) {
        Log.w("Capacitor", message);
    }

    public static void e(String message, Throwable error) {
        Log.e("Capacitor", message, error);
    }
}
