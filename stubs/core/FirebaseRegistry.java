// Stand-in for Firebase's FirebaseApp registry (a push service, not rebuilt here): configure() registers
// the default app with its options; app() gives it, or fails when push setup has not run.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRegistry {
    public static final Object lock = new Object();
    public static final Map<String, FirebaseRegistry> apps = new HashMap<>();

    public final Context context;
    public final AppOptions options;

    private FirebaseRegistry(Context context, AppOptions options) {
        this.context = context;
        this.options = options;
    }

    public static FirebaseRegistry configure(Context context, AppOptions options) {
        synchronized (lock) {
            if (apps.containsKey("[DEFAULT]")) throw new IllegalStateException("FirebaseApp [DEFAULT] already exists!");
            // Only records the app; Firebase's initializeApp also starts its components.
            FirebaseRegistry app = new FirebaseRegistry(context.getApplicationContext(), options);
            apps.put("[DEFAULT]", app);
            return app;
        }
    }

    public static FirebaseRegistry app() {
        synchronized (lock) {
            FirebaseRegistry app = apps.get("[DEFAULT]");
            if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            return app;
        }
    }
}
