/*
 * Hosts the app's web view through a Capacitor Bridge that initBridge builds and forwards activity
 * callbacks to every plugin handle and to the Cordova web view. Those callbacks include start,
 * resume, pause, stop, restart, destroy, new intents, results and configuration changes. onCreate
 * must go through initBridge, which calls super.onCreate, builds the bridge and then replays the
 * launch intent through onNewIntent. Until the bridge is assigned, most callbacks only run the
 * superclass step. Incoming links become relative paths loaded into the web view, and the call
 * fields drive a foreground call service and picture-in-picture.
 */
package us.alranex.app;

import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Rational;
import android.webkit.WebView;

import androidx.fragment.app.PageBackCallback;
import androidx.fragment.app.g0_2;

import com.getcapacitor.Bridge;
import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.getcapacitor.e_2;
import com.getcapacitor.PluginManager;

import app.push.PermissionCallback;
import app.push.UpdateHelper;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONException;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;


public final class MainActivity extends AppCompatActivity {

    public static volatile String pendingLink;
    /**
     * Set to true after the bridge resumes and to false when pausing begins. It is volatile so
     * that other threads reading the static see the latest value.
     */
    public static volatile boolean appInForeground;

    public String pendingName;

    /**
     * Incremented on every onStart and decremented in onStop, clamped so it never drops below
     * zero.
     */
    public int startedCount = 0;

    /**
     * Read by onResume, onUserLeaveHint and buildPipParams; together with videoCall it decides
     * whether picture-in-picture applies.
     */
    public boolean inCall;

    public boolean videoCall;

    /**
     * Latch for startCallService: once true, later calls do nothing, and only startCallService in
     * this file sets it.
     */
    public boolean callServiceStarted;

    public String callName = "";

    /**
     * Appended to the plugin list in initBridge when non-empty, after the plugins loaded from
     * assets.
     */
    public final ArrayList pluginClasses = new ArrayList();
    public final e_2 bridgeConfig = new e_2(this);
    public Bridge bridge;

    public final c.f_2 permissionLauncher = m(
            new PermissionCallback(this, 0),
            new g0_2(1));

    public final c.f_2 intentLauncher = m(
            new PermissionCallback(this, 1),
            new g0_2(2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ((ArrayList) bridgeConfig.b).add(LoopInShellPlugin.class);
        // This call also runs super.onCreate, so onCreate does not call it directly.
        initBridge(savedInstanceState);
        i().a(this, new PageBackCallback(this));
        UpdateHelper.checkForUpdates(this, true);
    }

    @Override
    public final void onDestroy() {
        // The superclass runs first; the plugins then get handleOnDestroy, followed by the Cordova
        // web view's handleDestroy when it exists.
        super.onDestroy();
        if (bridge == null) return;
        Iterator<PluginHandle> it = ((Collection<PluginHandle>) bridge.v.values()).iterator();
        while (it.hasNext()) {
            PluginHandle handle = it.next();
            handle.e.handleOnDestroy();
        }
        bridge.r.quitSafely();
        if (bridge.m != null) {
            bridge.m.handleDestroy();
        }
        Logger.debug("App destroyed");
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bridge == null) return;
        // Child views are removed before the web view is destroyed, and only when a bridge was
        // built.
        WebView webView = bridge.k;
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Plugins and the superclass see every new intent, even when it carries no link or the
        // link is rejected below.
        dispatchNewIntent(intent);
        // A "link" extra takes precedence over the intent's data URI.
        String link = intent.getStringExtra("link");

        if (link == null) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            Uri origin = Uri.parse("https://app.example");
            // Only https links to the app origin (or its www host) are turned into a relative route.
            if (!Intrinsics.areEqual(data.getScheme(), "https") || !Intrinsics.areEqual(data.getHost(), origin.getHost())
                    && !Intrinsics.areEqual(data.getHost(), "www." + origin.getHost())) {
                return;
            }
            // A missing path becomes "/", and a query "a=1" becomes "?a=1", so path "/chat" with
            // that query yields "/chat?a=1".
            String path = data.getPath();
            if (path == null) {
                path = "/";
            }
            String params = data.getQuery();
            if (params != null) {
                params = "?".concat(params);
            }
            if (params == null) {
                params = "";
            }
            link = path.concat(params);
        }

        Intrinsics.checkNotNullParameter(link, "<this>");
        // Only links that start with exactly one slash are loaded, so "chat" and "//chat" are both
        // ignored; nothing loads before the bridge and its web view exist.
        if (!link.startsWith("/") || link.startsWith("//") || bridge == null || bridge.k == null) {
            return;
        }
        // The relative link is appended to the fixed origin, so "/chat?a=1" loads that route on
        // the app origin.
        bridge.k.loadUrl("https://app.example".concat(link));
    }

    @Override
    public final void onPause() {
        // The flag is cleared before plugins and the web view are paused.
        appInForeground = false;
        pauseBridge();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onPictureInPictureModeChanged(inPictureInPicture, newConfig);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            WebView webView = bridge.k;
            if (webView != null) {
                // The page hook is called only if the page defined it, and receives the literal
                // true or false.
                webView.evaluateJavascript("window.loopinPip && window.loopinPip(" + inPictureInPicture + ");", null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            // A Capacitor plugin registered for the request code gets the result first, and
            // Cordova plugins are tried only when none is found. A JSONException from Cordova
            // counts as unhandled, and only unhandled results reach the superclass.
            PluginHandle handle = bridge.c(requestCode);
            boolean handled;
            if (handle == null) {
                Logger.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + requestCode);
                try {
                    handled = bridge.l.handlePermissionResult(requestCode, permissions, grantResults);
                } catch (JSONException e) {
                    Logger.debug("Error on Cordova plugin permissions request " + e.getMessage());
                    handled = false;
                }
            } else {
                handle.e.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                handled = true;
            }

            if (!handled) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (bridge == null) return;
        // Each plugin handle gets handleOnRestart; unlike start and stop, the Cordova web view is
        // not notified here.
        Iterator<PluginHandle> it = ((Collection<PluginHandle>) bridge.v.values()).iterator();

        while (it.hasNext()) {
            PluginHandle handle = it.next();
            handle.e.handleOnRestart();
        }

        Logger.debug("App restarted");
    }

    @Override
    public final void onResume() {
        // resumeBridge also performs super.onResume, so the foreground flag is set only after
        // plugins and the web view have resumed. The call service is restarted if a call is still
        // active.
        resumeBridge();
        appInForeground = true;
        if (this.inCall) startCallService();
        UpdateHelper.checkForUpdates(this, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bridge == null) {
            return;
        }
        Logger.debug("Saving instance state!");
        // State is saved only for the plugin of the last recorded call, and only when that plugin
        // returns a non-null bundle. The four keys written here are the ones initBridge reads
        // back.
        PluginCall lastPluginCall = bridge.y;
        if (lastPluginCall != null) {
            String pluginId = lastPluginCall.b;
            String methodName = lastPluginCall.d_2;
            PluginHandle entry = (PluginHandle) bridge.v.get(pluginId);
            if (entry != null) {
                Bundle bundle = entry.e.saveInstanceState();
                if (bundle != null) {
                    outState.putString("capacitorLastActivityPluginId", pluginId);
                    outState.putString("capacitorLastActivityPluginMethod", methodName);
                    outState.putString("capacitorLastPluginCallOptions", lastPluginCall.e.toString());
                    outState.putBundle("capacitorLastPluginCallBundle", bundle);
                } else {
                    Logger.warn("Couldn't save last " + pluginId + "'s Plugin " + methodName + " call");
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Counted before the bridge check, so starts are tallied even when no bridge exists.
        int n = this.startedCount;
        this.startedCount = n + 1;
        Bridge bridge = this.bridge;
        if (bridge == null) {
            return;
        }
        for (PluginHandle entry : (Collection<PluginHandle>) bridge.v.values()) entry.e.handleOnStart();
        if (bridge.m != null) {
            bridge.m.handleStart();
        }
        Logger.debug("App started");
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bridge == null) return;
        // The clamp keeps the count at zero or above if onStop runs more often than onStart was
        // counted.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) bridge.p.getClass();
        Bridge bridge = this.bridge;
        for (PluginHandle entry : (Collection<PluginHandle>) bridge.v.values()) entry.e.handleOnStop();
        if (bridge.m != null) {
            bridge.m.handleStop();
        }
        Logger.debug("App stopped");
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Manual entry applies only during a video call and only below API 31. On API 31 and
        // later, buildPipParams sets the auto-enter flag instead.
        if (!this.inCall || !this.videoCall) return;
        if (Build.VERSION.SDK_INT >= 31) return;
        if (!this.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) return;
        try {
            PictureInPictureParams params = this.buildPipParams();
            if (params != null) {
                this.enterPictureInPictureMode(params);
            }
        } catch (Throwable ignored) {}

        // Graceful degradation: automatic PiP is best-effort.

    }

    /**
     * Returns true only if every listed permission is granted; it stops at the first denied one,
     * and an empty list returns true.
     */
    public final boolean hasPermissions(String... permissions) {
        int index = 0;
        int count = permissions.length;
        while (index < count) {
            String permission = permissions[index];
            ++index;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public final void initBridge(Bundle savedState) {
        // The superclass onCreate runs here, before the theme and content view are set.
        super.onCreate(savedState);
        e_2 setup = bridgeConfig;
        setup.a = savedState;
        ArrayList plugins = (ArrayList) setup.b;
        this.getApplication().setTheme(R.style.AppTheme_NoActionBar);
        this.setTheme(R.style.AppTheme_NoActionBar);

        try {
            // If the bridge layout cannot be inflated, the fallback layout is shown and no bridge
            // is created. Every callback that checks the bridge then returns early.
            this.setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception e) {
            this.setContentView(R.layout.no_webview);
            return;
        }

        PluginManager pluginLoader = new PluginManager(5, this.getAssets());

        try {
            // A plugin loading failure is logged and setup continues with whatever plugins were
            // already in the list.
            ArrayList loaded = pluginLoader.D();
            plugins.addAll(loaded);
        } catch (PluginLoadException e) {
            Logger.error("Error loading plugins.", e);
        }

        Logger.debug("Starting BridgeActivity");
        ArrayList extraPlugins = pluginClasses;
        if (!extraPlugins.isEmpty()) {
            plugins.addAll(extraPlugins);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        MainActivity activity = (MainActivity) setup.e;
        parser.f(activity.getApplicationContext());
        CordovaPreferences preferences = parser.e;
        activity.getIntent().getExtras();
        preferences.getClass();

        MockCordovaInterfaceImpl cordovaInterface = new MockCordovaInterfaceImpl(activity);
        Bundle instanceState = (Bundle) setup.a;
        // Saved state is restored into the Cordova interface before the Cordova web view is
        // initialised with it.
        if (instanceState != null) {
            cordovaInterface.restoreInstanceState(instanceState);
        }

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        MockCordovaWebViewImpl cordovaWebView = new MockCordovaWebViewImpl(activity.getApplicationContext());
        cordovaWebView.init(cordovaInterface, parser.b, preferences, webView);
        org.apache.cordova.PluginManager pluginManager = cordovaWebView.getPluginManager();
        cordovaInterface.onCordovaInit(pluginManager);
        // The bridge receives the web view found in the inflated layout, the combined plugin list,
        // the Cordova interface, the Cordova plugin manager and the parsed preferences.
        Bridge newBridge = new Bridge((MainActivity) setup.e, webView, plugins, (ArrayList) setup.c, cordovaInterface, pluginManager, preferences);
        if (webView instanceof CapacitorWebView) {
            CapacitorWebView capacitorWebView = (CapacitorWebView) webView;
            capacitorWebView.setBridge(newBridge);
        }

        newBridge.m = cordovaWebView;
        newBridge.z = (ArrayList) setup.d;
        Bundle restoreState = (Bundle) setup.a;
        // This mirrors onSaveInstanceState. The last plugin call is rebuilt from its saved JSON
        // options with call id "-1", and JSON that fails to parse is logged and skipped. The
        // plugin's own bundle is restored only when both the bundle and the plugin handle exist.
        if (restoreState != null) {
            String pluginId = restoreState.getString("capacitorLastActivityPluginId");
            String methodName = restoreState.getString("capacitorLastActivityPluginMethod");
            String optionsJson = restoreState.getString("capacitorLastPluginCallOptions");
            if (pluginId != null) {
                if (optionsJson != null) {
                    try {
                        JSObject options = new JSObject(optionsJson);
                        newBridge.y = new PluginCall(newBridge.q, pluginId, "-1", methodName, options);
                    } catch (JSONException e) {
                        Logger.error("Unable to restore plugin call, unable to parse persisted JSON object", e);
                    }
                }

                Bundle pluginState = restoreState.getBundle("capacitorLastPluginCallBundle");
                PluginHandle handle = (PluginHandle) newBridge.v.get(pluginId);
                if (pluginState != null && handle != null) {
                    handle.e.restoreState(pluginState);
                } else {
                    Logger.warn("Unable to restore last plugin call");
                }
            }
        }

        // The field is assigned only after setup finishes. Replaying the launch intent afterwards
        // lets an initial link or data URI load through onNewIntent.
        this.bridge = newBridge;
        newBridge.n.a("KeepRunning", true);
        this.onNewIntent(this.getIntent());
    }

    /**
     * Calls super.onNewIntent and then notifies each plugin handle and the Cordova web view;
     * onNewIntent relies on this as its first step.
     */
    public final void dispatchNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bridge bridge = this.bridge;
        if (bridge != null) {
            Iterator<PluginHandle> it = ((Collection<PluginHandle>) bridge.v.values()).iterator();

            while (it.hasNext()) {
                PluginHandle handle = it.next();
                handle.e.handleOnNewIntent(intent);
            }

            if (bridge.m != null) {
                bridge.m.onNewIntent(intent);
            }

        }
    }

    public final void pauseBridge() {
        // The superclass pause is always called, even when no bridge exists.
        super.onPause();
        Bridge bridge = this.bridge;
        if (bridge == null) return;

        for (PluginHandle handle : (Collection<PluginHandle>) bridge.v.values()) {
            handle.e.handleOnPause();
        }

        if (bridge.m != null) {
            // The web view keeps running if the KeepRunning value (default true) is set or a
            // Cordova activity result callback is pending.
            boolean keepRunning = bridge.n.a("KeepRunning", true) || bridge.l.getActivityResultCallback() != null;
            bridge.m.handlePause(keepRunning);
        }

        Logger.debug("App paused");
    }

    public final void resumeBridge() {
        // The superclass resume runs first; plugins, then the Cordova web view, are resumed only
        // when a bridge exists.
        super.onResume();
        Bridge bridge = this.bridge;
        if (bridge == null) return;
        bridge.p.getClass();

        for (PluginHandle handle : (Collection<PluginHandle>) bridge.v.values()) {
            handle.e.handleOnResume();
        }

        if (bridge.m != null) {
            bridge.m.handleResume(bridge.n.a("KeepRunning", true));
        }

        Logger.debug("App resumed");
    }

    public static String getOemVendor() {
        String mfr = Build.MANUFACTURER;
        if (mfr == null) mfr = "";
        // Locale.ROOT keeps lowercasing independent of the device language. A null manufacturer
        // becomes empty and falls through to null.
        String m = mfr.toLowerCase(Locale.ROOT);
        // Manufacturer substrings are grouped into five vendor keys, the same keys used by
        // oemAutoStartTargets; any other manufacturer returns null.
        if (m.contains("xiaomi") || m.contains("redmi") || m.contains("poco")) return "xiaomi";
        if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) return "oppo";
        if (m.contains("vivo") || m.contains("iqoo")) return "vivo";
        if (m.contains("huawei") || m.contains("honor")) return "huawei";
        if (m.contains("infinix") || m.contains("tecno") || m.contains("itel") || m.contains("transsion")) return "transsion";
        return null;
    }

    public final Object oemAutoStartTargets;

    public MainActivity() {
        // Each vendor key maps to an ordered list of package and activity class pairs, with one to
        // three candidate screens per vendor.
        Map targets = MapsKt.mapOf(new Pair("xiaomi", CollectionsKt.listOf(new Pair("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))), new Pair("oppo", CollectionsKt.listOf(new Pair("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"), new Pair("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"), new Pair("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"))), new Pair("vivo", CollectionsKt.listOf(new Pair("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), new Pair("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"))), new Pair("huawei", CollectionsKt.listOf(new Pair("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), new Pair("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))), new Pair("transsion", CollectionsKt.listOf(new Pair("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity"))));
        this.oemAutoStartTargets = targets;
    }

    public final void openAppSettings() {
        try {
            // Opens the system details screen for this package; any failure, such as no activity
            // handling the intent, is ignored.
            this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.getPackageName())));
        } catch (Throwable ignored) {}
    }

    public final Map<String, Boolean> getPermissionStatus() {
        // Builds seven flags. Notifications need the app-level setting enabled and, on API 33 and
        // later, POST_NOTIFICATIONS granted. Gallery needs both media read permissions on 33 and
        // later, otherwise external storage read. Fullscreen is true below 34 whenever the
        // notification service exists, and battery is true only when optimisations are ignored for
        // this package.
        Map status = MapsKt.mapOf(new Pair("notifications", new NotificationManagerCompat(this).manager.areNotificationsEnabled() && (Build.VERSION.SDK_INT < 33 || this.hasPermissions("android.permission.POST_NOTIFICATIONS"))), new Pair("microphone", this.hasPermissions("android.permission.RECORD_AUDIO")), new Pair("camera", this.hasPermissions("android.permission.CAMERA")), new Pair("gallery", this.hasPermissions((Build.VERSION.SDK_INT >= 33) ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"})), new Pair("overlay", Settings.canDrawOverlays(this)), new Pair("fullscreen", this.getSystemService(NotificationManager.class) != null && (Build.VERSION.SDK_INT < 34 || this.getSystemService(NotificationManager.class).canUseFullScreenIntent())), new Pair("battery", this.getSystemService(PowerManager.class) != null && this.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(this.getPackageName())));
        return status;
    }

    public final PictureInPictureParams buildPipParams() {
        int sdk = Build.VERSION.SDK_INT;
        // Uses a fixed portrait 9:16 aspect ratio.
        PictureInPictureParams.Builder builder = (new PictureInPictureParams.Builder()).setAspectRatio(new Rational(9, 16));
        if (sdk >= 31) {
            // Auto-enter is enabled only while a video call is active, and only where the API
            // supports it.
            PictureInPictureParams.Builder autoEnterBuilder = builder.setAutoEnterEnabled(this.inCall && this.videoCall);
            d0.c_2.p(autoEnterBuilder);
        }

        PictureInPictureParams params = builder.build();
        return params;
    }

    public final void notifyNativePermission(String kind, boolean granted) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        CharSequence chars = (CharSequence) kind;
        StringBuilder letters = new StringBuilder();
        int length = chars.length();

        // Only letter characters are kept, so "camera_2" becomes "camera". Because quotes and
        // backslashes cannot pass, the value cannot end the quoted JavaScript string early.
        for (int index = 0; index < length; ++index) {
            char ch = chars.charAt(index);
            if (Character.isLetter(ch)) {
                letters.append(ch);
            }
        }

        String safeKind = letters.toString();
        Bridge bridge = this.bridge;
        if (bridge != null) {
            WebView webView = bridge.k;
            if (webView != null) {
                // The page function is called only if the page defined it, with the filtered kind
                // and true or false.
                webView.evaluateJavascript("window.__loopinNativePermission && window.__loopinNativePermission('" + safeKind + "', " + granted + ");", null);
            }
        }
    }

    public final void startCallService() {
        if (!this.callServiceStarted) {
            // The latch is set before the start attempt, so a failed start is not retried by later
            // calls.
            this.callServiceStarted = true;
            boolean video = this.videoCall;
            String name = this.callName;
            Intrinsics.checkNotNullParameter(name, "name");

            try {
                // Passes the video flag and caller name as extras; any exception, for example from
                // starting a foreground service while in the background, is ignored.
                this.startForegroundService((new Intent(this, CallService.class)).putExtra("video", video).putExtra("name", name));
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bridge == null) {
            return;
        }
        boolean handlerFound = false;
        // A matching Capacitor plugin is tried first and Cordova only as a fallback. The
        // superclass receives the result only when neither handles it.
        PluginHandle entry = this.bridge.c(requestCode);
        if (entry == null || entry.e == null) {
            Logger.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
            handlerFound = this.bridge.l.onActivityResult(requestCode, resultCode, data);
        } else {
            // If the plugin has no saved call, the bridge's last call is handed to it. That call
            // is cleared once the result is delivered.
            if (entry.e.getSavedCall() == null && this.bridge.y != null) {
                entry.e.saveCall(this.bridge.y);
            }
            entry.e.handleOnActivityResult(requestCode, resultCode, data);
            this.bridge.y = null;
            handlerFound = true;
        }
        if (!handlerFound) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.bridge != null) {
            // Each plugin handle receives the new configuration after the superclass has processed
            // it.
            Iterator<PluginHandle> it = ((Collection<PluginHandle>) this.bridge.v.values()).iterator();
            while (it.hasNext()) {
                it.next().e.handleOnConfigurationChanged(newConfig);
            }
        }
    }
}
