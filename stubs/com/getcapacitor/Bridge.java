// Stand-in for Capacitor's Bridge: enables JavaScript in the WebView, creates each plugin class and
// calls its load(), keeps its handle in v by name, and loads server.url of assets/capacitor.config.json.
package com.getcapacitor;

import android.app.Activity;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Bridge {
    public final Activity p;
    public final WebView k;
    public final MockCordovaInterfaceImpl l;
    public MockCordovaWebViewImpl m;
    public final org.apache.cordova.CordovaPreferences n;
    public final MessageHandler q = new MessageHandler(this);
    public final HandlerThread r = new HandlerThread("CapacitorPlugins");
    public final Map<String, PluginHandle> v = new LinkedHashMap<>();
    public PluginCall y;
    public ArrayList z;

    public Bridge(Activity activity, WebView webView, ArrayList plugins, ArrayList injected,
                  MockCordovaInterfaceImpl cordovaInterface, org.apache.cordova.PluginManager pluginManager,
                  org.apache.cordova.CordovaPreferences preferences) {
        p = activity;
        k = webView;
        l = cordovaInterface;
        n = preferences;
        r.start();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        for (Object type : plugins) {
            try {
                Plugin plugin = (Plugin) ((Class<?>) type).getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                // Plugins are keyed by simple class name here, while Capacitor uses the name from
                // the plugin's annotation.
                v.put(((Class<?>) type).getSimpleName(), new PluginHandle(this, plugin));
                plugin.load();
            } catch (ReflectiveOperationException e) {
                Logger.error("Unable to load plugin " + type, e);
            }
        }
        try (InputStream in = activity.getAssets().open("capacitor.config.json")) {
            String url = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("server").getString("url");
            // Without server.url this stub only logs and loads nothing, while Capacitor then
            // serves the bundled web assets.
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.error("Unable to read capacitor.config.json", e);
        }
    }

    public Activity getActivity() {
        return p;
    }

    /** The plugin that claims a request code; no plugin here claims one. */
    public PluginHandle c(int requestCode) {
        // This is always null here, while Capacitor looks for a plugin whose annotation lists the
        // code.
        return null;
    }

    /** Calls a plugin method with a new call, as the JavaScript side would. */
    public void a(String pluginId, String methodName, String callbackId, String options) {
        PluginHandle handle = v.get(pluginId);
        if (handle == null) return;
        try {
            PluginCall call = new PluginCall(q, pluginId, callbackId, methodName, new JSObject(options));
            // Any public method taking a PluginCall is called here, while Capacitor calls only
            // methods marked @PluginMethod.
            handle.e.getClass().getMethod(methodName, PluginCall.class).invoke(handle.e, call);
        } catch (Exception e) {
            Logger.error("Unable to call " + pluginId + "." + methodName, e);
        }
    }
}
