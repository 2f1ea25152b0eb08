/*
 * Routes MainActivity back presses to the loaded web page first, and runs the fallback sequence
 * directly only when no WebView is present.
 */
package androidx.fragment.app;

import android.webkit.WebView;

import app.push.BackPressCallback;

import us.alranex.app.MainActivity;

/**
 * MainActivity's back callback: the page gets the first say through {@code window.loopinBack}, then
 * BackPressCallback decides.
 */
public final class PageBackCallback extends androidx.activity.OnBackPressedCallback {
    public final MainActivity activity;

    public PageBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = activity.bridge == null ? null : activity.bridge.k;
        if (webView != null) {
            // The expression yields a falsy result when the page defines no loopinBack.
            // BackPressCallback receives the result asynchronously along with this callback, and
            // the return keeps the fallback below from also running now.
            webView.evaluateJavascript("window.loopinBack && window.loopinBack()",
                    new BackPressCallback(activity, webView, this));
            return;
        }
        // Without a WebView there is no page to ask: the activity's default back.
        c(false);
        activity.i().c();
        c(true);
    }
}
