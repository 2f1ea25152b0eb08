/*
 * Starts the application and MainActivity under Robolectric, then checks the four notification
 * channels and the page the WebView loads, printing both along the way.
 */
package us.alranex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start as Android runs it: LoopInApp, then the launcher activity. Printing what the
 * WebView loaded and the channels made, it is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void appStartsWithChannelsAndTheShellLoaded() {
        LoopInApp app = (LoopInApp) RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start, resume and visible before any check
        // runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (NotificationChannel channel : nm.getNotificationChannels()) {
            // Printed so a run shows every channel made, not only the four asserted below.
            System.out.println("channel " + channel.getId() + " importance " + channel.getImportance());
        }
        for (String id : new String[]{"loopin_calls", "loopin_messages", "loopin_general", "loopin_ongoing_call"}) {
            assertNotNull(id, nm.getNotificationChannel(id));
        }

        WebView webView = activity.bridge.k;
        ShadowWebView shadow = shadowOf(webView);
        System.out.println("WebView loaded " + shadow.getLastLoadedUrl());
        // The shadow records the URL passed to loadUrl without fetching it.
        assertEquals("https://app.example", shadow.getLastLoadedUrl());
        // The page's script object must be registered under the name LoopInShell as an
        // app.push.JsBridge.
        assertTrue(shadow.getJavascriptInterface("LoopInShell") instanceof app.push.JsBridge);
    }
}
