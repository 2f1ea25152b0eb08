/*
 * Web view client for the main activity that records the current URL on every page start and
 * finish. It also keeps the push token in step with page loads: each finished page triggers an
 * unforced token sync, and reaching the home page also resends the cached token. Any TLS
 * certificate error cancels the load instead of proceeding.
 */
package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import us.alranex.app.MainActivity;

/**
 * MainActivity WebViewClient — tracks page navigation and re-syncs push token.
 */
public final class MainWebViewClient extends com.getcapacitor.BridgeWebViewClient {

    @Override public void onPageFinished(WebView v, String url) {
        Intrinsics.checkNotNullParameter(v, "view");
        MainActivity.pendingLink = url;
        super.onPageFinished(v, url);
        Context ctx = v.getContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
        // sync the token after every page load; resend the cached one on the home page
        PushRegistry.syncToken(ctx, false);
        // Trailing slashes are stripped from both sides, so the home address matches with or
        // without a final slash. A null url returns before the resend.
        if (!(url != null && Intrinsics.areEqual(StringsKt.trimEnd(url, '/'), StringsKt.trimEnd("https://home.example", '/'))))
            return;
        ctx = v.getContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
        PushRegistry.resendToken(ctx);
    }

    @Override public void onPageStarted(WebView v, String url, Bitmap icon) {
        Intrinsics.checkNotNullParameter(v, "view");
        MainActivity.pendingLink = url;
        super.onPageStarted(v, url, icon);
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(error, "error");
        handler.cancel();
    }

    public MainWebViewClient(com.getcapacitor.Bridge bridge) {
        super(bridge);
    }
}
