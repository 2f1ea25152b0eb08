/*
 * Sends the user, on behalf of the JS bridge, to a screen where the app can be allowed to start on
 * its own. Type 0 tries vendor-specific autostart activities first; any other type opens the app
 * settings page.
 */
package app.push;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import us.alranex.app.MainActivity;
import us.alranex.app.R;

/**
 * MainActivity autostart-related runnables.
 *
 * <ul>
 *   <li>type 0 — try the vendor autostart screens for this device, fallback to app settings</li>
 *   <li>other types — open the app settings</li>
 * </ul>
 */
public final class AutostartRunnable implements Runnable {
    public final int type;
    public final JsBridge host;

    public AutostartRunnable(JsBridge host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                MainActivity activity = host.activity;
                Object targets = activity.oemAutoStartTargets;
                // With no recognised vendor, or no target list for that vendor, the method returns
                // with no fallback, so the user sees nothing.
                String vendor = MainActivity.getOemVendor();
                if (vendor == null) return;
                List list = (List) ((Map) targets).get(vendor);
                if (list == null) return;
                // Each entry is a package and activity class pair. The first one that starts ends
                // the method. A throw from startActivity, such as an activity missing on this
                // device, moves on to the next entry.
                for (Pair target : (List<Pair>) list) {
                    String pkg = (String) target.getFirst();
                    String cls = (String) target.getSecond();
                    try {
                        activity.startActivity(new Intent().setComponent(new ComponentName(pkg, cls))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    } catch (Throwable t) {
                        // no-op — try next target
                    }
                }
                // Reached when every target failed or the list was empty: a hint toast, then the
                // generic app settings screen.
                Toast.makeText(activity, R.string.autostart_hint, Toast.LENGTH_LONG).show();
                activity.openAppSettings();
                break;
            }
            default: {
                host.activity.openAppSettings();
                break;
            }
        }
    }
}
