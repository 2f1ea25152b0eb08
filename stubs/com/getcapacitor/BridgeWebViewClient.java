// Stand-in for Capacitor's BridgeWebViewClient: a WebViewClient that knows its bridge.
package com.getcapacitor;

import android.webkit.WebViewClient;

/**
 * There is no request interception here, while Capacitor's client routes requests to its local
 * server.
 */
public class BridgeWebViewClient extends WebViewClient {
    public final Bridge bridge;

    public BridgeWebViewClient(Bridge bridge) {
        this.bridge = bridge;
    }
}
