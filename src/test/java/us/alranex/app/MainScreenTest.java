/*
 * Robolectric tests for MainActivity as the shell around the Capacitor bridge. They cover what it
 * loads, how plugins follow its lifecycle and saved state, which deep links it accepts, how back
 * presses are resolved, and how its WebView client tracks pages, push tokens and certificate
 * errors. start adds the recording plugin Rec before setup so the bridge loads it, and passes a
 * saved bundle when the activity is rebuilt. Rec's log and restored bundle are static so tests can
 * read them, and setUp clears them along with TestServer.
 */
package us.alranex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.push.MainWebViewClient;
import app.push.PushInitializer;
import app.push.PushRegistry;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    /**
     * Test plugin that logs each lifecycle hook it receives and keeps the bundle handed to
     * restoreState.
     */
    public static class Rec extends Plugin {
        static final List<String> log = new ArrayList<>();
        static Bundle restored;
        @Override public void handleOnStart() { log.add("start"); }
        @Override public void handleOnResume() { log.add("resume"); }
        @Override public void handleOnPause() { log.add("pause"); }
        @Override public void handleOnStop() { log.add("stop"); }
        @Override public void handleOnNewIntent(Intent i) { log.add("intent"); }
        @Override public void handleOnConfigurationChanged(Configuration c) { log.add("config"); }
        @Override public void restoreState(Bundle b) { restored = b; }
    }

    ActivityController<MainActivity> c;
    MainActivity a;
    WebView w;
    ShadowWebView sw;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Rec.log.clear();
        Rec.restored = null;
    }

    private void start(Bundle saved) {
        c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Rec is added before setup so that it is present when the activity creates its plugins.
        c.get().pluginClasses.add(Rec.class);
        if (saved == null) c.setup(); else c.setup(saved);
        a = c.get();
        w = a.bridge.k;
        sw = shadowOf(w);
    }

    @Test
    public void mainScreenLoadsShellAndPluginsFollowLifecycle() {
        start(null);
        assertEquals("https://app.example", sw.getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        assertTrue(a.bridge.v.get("LoopInShellPlugin").e instanceof LoopInShellPlugin);
        assertTrue(sw.getWebViewClient() instanceof MainWebViewClient);
        c.pause().stop().newIntent(new Intent());
        Configuration cfg = new Configuration(a.getResources().getConfiguration());
        // Flips between portrait (1) and landscape (2) so the configuration really changes.
        cfg.orientation = cfg.orientation == 2 ? 1 : 2;
        c.configurationChange(cfg);
        // The first intent entry comes before start, from the launch intent; the later one comes
        // from newIntent after stop.
        assertEquals(Arrays.asList("intent", "start", "resume", "pause", "stop", "intent", "config"), Rec.log);
    }

    @Test
    public void savedPluginCallSurvivesInstanceState() throws Exception {
        start(null);
        // A pending call to Rec's pick with data x=1 is saved through the plugin and the activity
        // is rebuilt from the saved bundle. The call is expected back with its plugin name, method
        // and data, and Rec receives the data JSON under _json.
        PluginCall call = new PluginCall(a.bridge.q, "Rec", "7", "pick", new JSObject("{\"x\":1}"));
        a.bridge.y = call;
        a.bridge.v.get("Rec").e.saveCall(call);
        Bundle out = new Bundle();
        c.saveInstanceState(out);
        start(out);
        assertEquals("Rec", a.bridge.y.b);
        assertEquals("pick", a.bridge.y.d_2);
        assertEquals(1, a.bridge.y.e.getInt("x"));
        assertEquals("{\"x\":1}", Rec.restored.getString("_json"));
    }

    private String open(Intent i) {
        c.newIntent(i);
        // An unchanged URL means the intent was refused.
        return sw.getLastLoadedUrl();
    }

    private static Intent link(String l) {
        return new Intent().putExtra("link", l);
    }

    private static Intent view(String u) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(u));
    }

    @Test
    public void deepLinksLoadAppRoutesOnly() {
        start(null);
        // A relative link is joined to the app origin, and www is dropped from the host.
        assertEquals("https://app.example/messenger?u=1", open(link("/messenger?u=1")));
        assertEquals("https://app.example/a?b=1", open(view("https://app.example/a?b=1")));
        assertEquals("https://app.example/a", open(view("https://www.app.example/a")));
        // Plain http, another host, a link without a leading slash and a protocol-relative link
        // are all refused, so the last accepted page stays loaded.
        for (Intent i : new Intent[]{view("http://app.example/x"), view("https://other.example/x"),
                link("x"), link("//other.example/x")}) {
            assertEquals("https://app.example/a", open(i));
        }
    }

    private void back(String answer) {
        a.onBackPressed();
        // Back is first offered to the page, and the string handed to the callback stands for the
        // page's answer.
        assertEquals("window.loopinBack && window.loopinBack()", sw.getLastEvaluatedJavascript());
        sw.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    @Test
    public void backAsksPageThenCallThenHistoryThenFinishes() {
        start(null);
        sw.setCanGoBack(true);
        // true means the page handled the back press, so the history is left alone.
        back("true");
        assertEquals(0, sw.getGoBackInvocations());
        a.inCall = true;
        // During a call, a null answer moves the task to the back instead of navigating.
        back("null");
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertEquals(0, sw.getGoBackInvocations());
        a.inCall = false;
        // Outside a call, false goes back in the WebView's history; with no history left, a null
        // answer finishes the activity.
        back("false");
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        sw.setCanGoBack(false);
        back("null");
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageTrackingSyncsTokenAndCancelsCertificateErrors() throws Exception {
        start(null);
        // Waiting on an empty task gives the initialization work queued ahead of it its turn.
        PushInitializer.executor.submit(() -> {}).get();
        SharedPreferences p = a.getSharedPreferences("loopin_push", Context.MODE_PRIVATE);
        p.edit().clear().putString("token", "tok").commit();
        android.webkit.CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Aabc");
        WebViewClient client = sw.getWebViewClient();
        client.onPageStarted(w, "https://app.example/x", null);
        // pendingLink follows the latest app page from both page start and page finish.
        assertEquals("https://app.example/x", MainActivity.pendingLink);
        client.onPageFinished(w, "https://app.example/y");
        assertEquals("https://app.example/y", MainActivity.pendingLink);
        // With no push config, the sync only records Firebase not ready, and the stored token
        // stays.
        assertEquals("Firebase not ready", p.getString("last_msg", null));
        PushRegistry.executor.submit(() -> {}).get();
        assertTrue(p.contains("token"));
        // A page on another host makes the client ask the server to remove the stored token, then
        // drop it.
        client.onPageFinished(w, "https://home.example/");
        TestServer.await(() -> !p.contains("token"));
        List<TestServer.Request> r = TestServer.to("/api/notifications/push-token/remove");
        assertEquals(1, r.size());
        assertTrue(r.get(0).body.contains("tok"));
        boolean[] cancelled = {false};
        // Certificate errors are cancelled rather than proceeded.
        client.onReceivedSslError(w, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://app.example"));
        assertTrue(cancelled[0]);
    }

    @Test
    public void pipTellsPageAndAutoEntersOnlyInVideoCall() {
        start(null);
        a.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals("window.loopinPip && window.loopinPip(true);", sw.getLastEvaluatedJavascript());
        a.inCall = true;
        a.videoCall = true;
        // Auto-enter is on during a video call and off once inCall is cleared.
        assertTrue(a.buildPipParams().isAutoEnterEnabled());
        a.inCall = false;
        assertFalse(a.buildPipParams().isAutoEnterEnabled());
    }
}
