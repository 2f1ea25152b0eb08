/*
 * Runs JS bridge requests on the main activity in two modes. Type 0 takes a permission name and
 * reports it granted at once when the status map already says so. Otherwise it records the name as
 * pending and starts either a runtime permission request or a settings screen. Any other type
 * takes a call state string and, only on a change, switches the window, audio mode, call service
 * and picture-in-picture parameters between call and idle.
 */
package app.push;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity JsBridge runnables.
 *
 * <ul>
 *   <li>type 0 — system-dialog / settings request for a single permission</li>
 *   <li>other types — apply the call state: keep-screen-on, audio mode, call service and PiP params</li>
 * </ul>
 */
public final class PermissionRequestRunnable implements Runnable {
    public final int type;
    public final JsBridge host;
    public final String permission;

    public PermissionRequestRunnable(JsBridge host, String permission, int type) {
        this.type = type;
        this.host = host;
        this.permission = permission;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                us.alranex.app.MainActivity activity = host.activity;
                String perm = permission;
                result.Launcher permLauncher = activity.permissionLauncher;
                result.Launcher intentLauncher = activity.intentLauncher;
                Map<String, Boolean> status = activity.getPermissionStatus();
                // Already granted: report success and leave pendingName untouched, since nothing
                // is launched.
                boolean alreadyGranted = Intrinsics.areEqual(status.get(perm), true);
                if (alreadyGranted) {
                    activity.notifyNativePermission(perm, true);
                    break;
                }
                // Set before launching, so the name can be looked up when a result comes back. The
                // branches that finish without launching clear it again.
                activity.pendingName = perm;
                // Each hashCode case only narrows the choice; equals confirms the name. A
                // colliding or unknown name breaks out to the denial at the end.
                switch (perm.hashCode()) {
                    case -1367751899:
                        if (perm.equals("camera")) {
                            permLauncher.launch(new String[]{"android.permission.CAMERA"});
                            return;
                        }
                        break;
                    case -1091287984:
                        if (perm.equals("overlay")) {
                            // A hint toast precedes the system overlay screen, which the package:
                            // URI scopes to this app.
                            android.widget.Toast.makeText(activity, us.alranex.app.R.string.overlay_hint, android.widget.Toast.LENGTH_LONG).show();
                            android.content.Intent overlayIntent = new android.content.Intent(
                                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    android.net.Uri.parse("package:" + activity.getPackageName()));
                            intentLauncher.launch(overlayIntent);
                            return;
                        }
                        break;
                    case -331239923:
                        if (perm.equals("battery")) {
                            // If the direct exemption request throws on launch, the general
                            // battery optimisation list opens instead. Either way the method
                            // returns with the name still pending.
                            try {
                                android.content.Intent batteryIntent = new android.content.Intent(
                                        "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                        android.net.Uri.parse("package:" + activity.getPackageName()));
                                intentLauncher.launch(batteryIntent);
                            } catch (Throwable t) {
                                android.content.Intent fallback = new android.content.Intent(
                                        "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                                intentLauncher.launch(fallback);
                            }
                            return;
                        }
                        break;
                    case -196315310:
                        if (perm.equals("gallery")) {
                            String[] galleryPerms;
                            // From API 33 the split image and video read permissions replace
                            // external storage reading.
                            if (android.os.Build.VERSION.SDK_INT >= 33) {
                                galleryPerms = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
                            } else {
                                galleryPerms = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                            }
                            permLauncher.launch(galleryPerms);
                            return;
                        }
                        break;
                    case 110066619:
                        if (perm.equals("fullscreen")) {
                            // Only API 34 and above have a settings page for full-screen intents.
                            // Below that, the name is reported granted straight away and
                            // pendingName is cleared, since no launch will report back.
                            if (android.os.Build.VERSION.SDK_INT >= 34) {
                                android.content.Intent fsIntent = new android.content.Intent(
                                        "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                                        android.net.Uri.parse("package:" + activity.getPackageName()));
                                intentLauncher.launch(fsIntent);
                            } else {
                                activity.pendingName = null;
                                activity.notifyNativePermission(perm, true);
                            }
                            return;
                        }
                        break;
                    case 1272354024:
                        if (perm.equals("notifications")) {
                            // Example: on API 33 without POST_NOTIFICATIONS the runtime dialog
                            // appears. On older versions, or when the permission is held but the
                            // status map still says otherwise, the app notification settings open.
                            if (android.os.Build.VERSION.SDK_INT >= 33 && !activity.hasPermissions("android.permission.POST_NOTIFICATIONS")) {
                                permLauncher.launch(new String[]{"android.permission.POST_NOTIFICATIONS"});
                            } else {
                                android.content.Intent notifIntent = new android.content.Intent(
                                        "android.settings.APP_NOTIFICATION_SETTINGS")
                                        .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                                Intrinsics.checkNotNullExpressionValue(notifIntent, "putExtra(...)");
                                intentLauncher.launch(notifIntent);
                            }
                            return;
                        }
                        break;
                    case 1370921258:
                        if (perm.equals("microphone")) {
                            permLauncher.launch(new String[]{"android.permission.RECORD_AUDIO"});
                            return;
                        }
                        break;
                }
                // Unrecognised names end here: the pending name is cleared and reported as not
                // granted.
                activity.pendingName = null;
                activity.notifyNativePermission(perm, false);
                break;
            }
            default: {
                us.alranex.app.MainActivity activity = host.activity;
                String state = permission;
                // Any value other than exactly "active" counts as the call being over.
                boolean active = state.equals("active");
                // Acting only on a change makes repeated identical states no-ops, so flags, audio
                // mode and the service are not applied twice.
                if (activity.inCall != active) {
                    activity.inCall = active;
                    android.media.AudioManager am = (android.media.AudioManager) activity.getSystemService(android.media.AudioManager.class);
                    if (active) {
                        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (am != null) {
                            try {
                                am.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
                            } catch (Throwable t) { /* ignore */ }
                        }
                        // The call service starts only while the app is in the foreground;
                        // otherwise only the screen and audio settings change.
                        if (us.alranex.app.MainActivity.appInForeground)
                            activity.startCallService();
                    } else {
                        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (am != null) {
                            try {
                                am.setMode(android.media.AudioManager.MODE_NORMAL);
                            } catch (Throwable t) { /* ignore */ }
                        }
                        // The started flag is cleared whether or not stopService succeeds.
                        activity.callServiceStarted = false;
                        try {
                            activity.stopService(new android.content.Intent(activity, us.alranex.app.CallService.class));
                        } catch (Throwable t) { /* ignore */ }
                        activity.videoCall = false;
                        // Ending a call while in picture-in-picture sends the whole task to the
                        // background.
                        if (activity.isInPictureInPictureMode()) {
                            activity.moveTaskToBack(true);
                        }
                    }
                    // PiP parameters are rebuilt for the new state in both directions. A null
                    // result or any exception leaves the current ones in place.
                    try {
                        android.app.PictureInPictureParams params = activity.buildPipParams();
                        if (params != null) {
                            activity.setPictureInPictureParams(params);
                        }
                    } catch (Throwable t) { /* ignore */ }
                }
                break;
            }
        }
    }
}
