/*
 * Completes a permission request started by the main activity. Both result types ignore the data
 * they are handed and re-read the activity's current permission status for the pending name, then
 * report that name as granted or not. Clearing pendingName first means a second result for the
 * same request reports nothing. A granted notifications permission also forces a push token sync,
 * bypassing the upload dedup.
 */
package app.push;

import android.content.Context;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import result.LaunchResult;
import result.ResultCallback;

import us.alranex.app.MainActivity;

/**
 * MainActivity permission result callback.
 *
 * <ul>
 *   <li>type 0 — result of a runtime permission request</li>
 *   <li>other types — {@link LaunchResult} of a settings screen launch</li>
 * </ul>
 */
public final class PermissionCallback implements ResultCallback {
    public final int type;
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        switch (type) {
            case 0: {
                Map<String, Boolean> grants = (Map<String, Boolean>) result;
                Intrinsics.checkNotNullParameter(grants, "<unused var>");
                String pending = activity.pendingName;
                if (pending != null) {
                    activity.pendingName = null;
                    Map<String, Boolean> current = activity.getPermissionStatus();
                    // areEqual with true treats a missing or null status entry as not granted.
                    boolean granted = Intrinsics.areEqual(current.get(pending), true);
                    activity.notifyNativePermission(pending, granted);
                    if (pending.equals("notifications") && granted) {
                        Context ctx = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
                        PushRegistry.syncToken(ctx, true);
                    }
                }
                break;
            }
            default: {
                // The launch result itself is not inspected; a settings screen returns no grant,
                // so the status is queried afresh.
                LaunchResult it = (LaunchResult) result;
                Intrinsics.checkNotNullParameter(it, "it");
                String pending = activity.pendingName;
                if (pending != null) {
                    activity.pendingName = null;
                    Map<String, Boolean> current = activity.getPermissionStatus();
                    activity.notifyNativePermission(pending, Intrinsics.areEqual(current.get(pending), true));
                }
                break;
            }
        }
    }
}
