/*
 * Configures the push backend once per process from a JSON configuration string. The synchronized
 * method serialises concurrent calls, and the volatile flag lets other threads see readiness.
 * PushRegistry refuses to sync while the flag is false.
 */
package app.push;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import core.AppOptions;
import core.FirebaseRegistry;
import common.Preconditions;
import us.alranex.app.LoopInApp;

public final class PushInitializer {

    public static final PushInitializer INSTANCE = new PushInitializer();
    public static volatile boolean initialized = false;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Idempotent: safe to call multiple times. No-op after first successful call.
     */
    public synchronized void initialize(LoopInApp app, String firebaseJson) {
        // getString throws on any of the four keys missing, and an empty id or key goes to
        // checkNotEmpty. Any failure, including malformed JSON, is swallowed and leaves
        // initialized false, so a later call tries again.
        if (initialized) return;
        try {
            JSONObject cfg = new JSONObject(firebaseJson);
            String appId = cfg.getString("applicationId");
            Preconditions.checkNotEmpty(appId, "ApplicationId must be set.");

            String apiKey = cfg.getString("apiKey");
            Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");

            String projectId = cfg.getString("projectId");
            String senderId = cfg.getString("senderId");

            AppOptions options = new AppOptions(appId, apiKey, senderId, projectId);
            ArrayList existing;
            synchronized (FirebaseRegistry.lock) {
                existing = new ArrayList<>(FirebaseRegistry.apps.values());
            }
            // If an app is already registered, it is kept and the flag is still set, so the passed
            // options are not applied.
            if (existing.isEmpty()) {
                FirebaseRegistry.configure(app, options);
            }
            initialized = true;
        } catch (Throwable ignored) {
        }
    }
}
