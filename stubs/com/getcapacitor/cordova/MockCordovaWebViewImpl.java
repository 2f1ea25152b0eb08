// Stand-in for Capacitor's MockCordovaWebViewImpl; this app has no Cordova plugins, so the lifecycle
// calls have no one to reach.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginManager;

public final class MockCordovaWebViewImpl {
    public final Context context;
    public final PluginManager pluginManager = new PluginManager();
    public WebView webView;

    public MockCordovaWebViewImpl(Context context) {
        this.context = context;
    }

    /**
     * Only keeps the WebView; Capacitor's init also builds the plugin manager from the entries and
     * sets up its message queue.
     */
    public void init(MockCordovaInterfaceImpl cordova, List pluginEntries, CordovaPreferences preferences, WebView webView) {
        this.webView = webView;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void handleStart() {}

    public void handleResume(boolean keepRunning) {}

    public void handlePause(boolean keepRunning) {}

    public void handleStop() {}

    public void handleDestroy() {}

    public void onNewIntent(Intent intent) {}

    /** Stand-in for Cordova's eval bridge mode (optimiser leftover): evaluates queued messages in a. */
    public static final class CapacitorEvalBridgeMode {
        public final WebView a;

        public CapacitorEvalBridgeMode(WebView webView) {
            a = webView;
        }
    }
}
