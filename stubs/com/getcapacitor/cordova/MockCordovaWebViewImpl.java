// Stand-in for Capacitor's MockCordovaWebViewImpl; this app has no Cordova plugins, so the lifecycle
// calls have no one to reach.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import e4.i0_2;
import e4.o_2;

public final class MockCordovaWebViewImpl {
    public final Context context;
    public final i0_2 pluginManager = new i0_2();
    public WebView webView;

    public MockCordovaWebViewImpl(Context context) {
        this.context = context;
    }

    public void init(MockCordovaInterfaceImpl cordova, List pluginEntries, o_2 preferences, WebView webView) {
        this.webView = webView;
    }

    public i0_2 getPluginManager() {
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
