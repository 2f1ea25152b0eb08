// Stand-in for Capacitor's BridgeWebViewClient: a WebViewClient that knows its bridge.
package com.getcapacitor;

import android.webkit.WebViewClient;

public class r_2 extends WebViewClient {
    public final Bridge bridge;

    public r_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
