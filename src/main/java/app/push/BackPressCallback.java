/*
 * Acts on a string result passed back from the web view. Unless that result is exactly "true", it
 * handles the back step natively.
 */
package app.push;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.PageBackCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BackPressCallback implements ValueCallback {

    public final us.alranex.app.MainActivity activity;
    public final WebView webView;
    public final PageBackCallback dispatcher;

    public BackPressCallback(us.alranex.app.MainActivity activity, WebView webView, PageBackCallback dispatcher) {
        this.activity = activity;
        this.webView = webView;
        this.dispatcher = dispatcher;
    }

    public void onReceiveValue(Object value) {
        if (Intrinsics.areEqual((String) value, "true")) return;
        // The order decides the outcome. During a call the task goes to the background instead of
        // navigating. Otherwise web history is used. Only with no history does it reach the
        // activity call, bracketed by dispatcher calls with false before and true after.
        if (activity.inCall) {
            activity.moveTaskToBack(true);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dispatcher.c(false);
            activity.i().c();
            dispatcher.c(true);
        }
    }
}
