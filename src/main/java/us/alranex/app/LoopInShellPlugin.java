/*
 * Capacitor plugin whose load hook registers a JsBridge on the bridge's WebView and installs
 * MainWebViewClient, so the WebView must already exist when load runs.
 */
package us.alranex.app;

import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.Plugin;

import app.push.JsBridge;
import app.push.MainWebViewClient;

/**
 * Joins the shell to the bridge's WebView: the page reaches the native side as
 * {@code window.LoopInShell}, and MainWebViewClient tracks its navigation.
 */
public final class LoopInShellPlugin extends Plugin {

    @Override
    public void load() {
        Bridge bridge = getBridge();
        WebView webView = bridge.k;
        // The cast fails unless the bridge's activity is a MainActivity.
        webView.addJavascriptInterface(new JsBridge((MainActivity) bridge.getActivity()), "LoopInShell");
        webView.setWebViewClient(new MainWebViewClient(bridge));
    }
}
