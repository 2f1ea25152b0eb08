/*
 * Robolectric tests of push setup, from the channels made at app start, through fetching and
 * caching the push config, to posting the messaging token to the server with the session cookie.
 * Each test starts from TestServer.reset() and reads its results from two preference files. The
 * loopin_push file records the last upload under the keys token, at, cookie, has_token, last_code
 * and last_msg. The loopin_firebase file caches the config. Work runs on the PushInitializer and
 * PushRegistry executors, so tests drain both before checking what reached the server.
 */
package us.alranex.app;

import static org.junit.Assert.*;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import app.push.PushInitializer;
import app.push.PushRegistry;
import core.FirebaseRegistry;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushSetupTest {
    /**
     * A complete push config: it is served from /api/app/push-config in one test and written
     * straight into the cache in another, and its senderId 42 and apiKey key are what the asserts
     * look for.
     */
    static final String CFG = "{\"applicationId\":\"1:42:android:ab\",\"apiKey\":\"key\",\"projectId\":\"loopin\",\"senderId\":\"42\"}";
    static final String TOKEN = "/api/notifications/push-token";
    /**
     * Session cookie set for portal.example before each test; an upload must forward it as the
     * Cookie header and store its hashCode.
     */
    static final String COOKIE = "connect.sid=s%3Aabc";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        CookieManager.getInstance().setCookie("https://portal.example", COOKIE);
    }

    /**
     * With lazy application loading, the first getApplication call creates the app and runs its
     * onCreate, which can queue config and token work; draining afterwards lets a test start from
     * a settled state.
     */
    static Context app() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        drain();
        return app;
    }

    /**
     * Blocks until a no-op submitted behind any earlier work on each executor has run, the
     * initializer's first and then the registry's.
     */
    static void drain() throws Exception {
        PushInitializer.executor.submit(() -> {}).get();
        PushRegistry.executor.submit(() -> {}).get();
    }

    /**
     * Returns the running total of posts to the token path since reset, not just this call's, so a
     * skipped upload leaves the number unchanged.
     */
    static int upload(Context app, String token, boolean force) throws Exception {
        PushRegistry.uploadToken(app, token, force);
        drain();
        return TestServer.to(TOKEN).size();
    }

    static SharedPreferences push(Context c) {
        return c.getSharedPreferences("loopin_push", 0);
    }

    @Test
    public void startKeepsConfigAndUploadsToken() throws Exception {
        // Replies are set before the application is first touched, since creating it starts the
        // config fetch and the token upload.
        TestServer.reply("/api/app/push-config", 200, "{\"status\":\"success\",\"config\":" + CFG + "}");
        TestServer.reply(TOKEN, 200, "{\"status\":\"success\"}");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Four channels exist right after start: calls and messages at high importance, general at
        // default, and the ongoing call at low with no sound and no vibration.
        assertEquals(4, nm.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("loopin_calls").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("loopin_messages").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("loopin_general").getImportance());
        NotificationChannel ongoing = nm.getNotificationChannel("loopin_ongoing_call");
        assertEquals(NotificationManager.IMPORTANCE_LOW, ongoing.getImportance());
        assertNull(ongoing.getSound());
        assertFalse(ongoing.shouldVibrate());

        SharedPreferences prefs = push(app);
        // The upload finishes off the test thread, so the test polls until last_code is written
        // before reading anything else.
        TestServer.await(() -> prefs.contains("last_code"));
        assertEquals("key", new JSONObject(app.getSharedPreferences("loopin_firebase", 0).getString("config", "")).getString("apiKey"));
        assertTrue(PushInitializer.initialized);
        // The token held in the com.google.firebase.messaging preferences must be the one posted
        // and the one stored in loopin_push.
        String token = app.getSharedPreferences("com.google.firebase.messaging", 0).getString("token", null);
        TestServer.Request post = TestServer.to(TOKEN).get(0);
        JSONObject body = new JSONObject(post.body);
        assertEquals(token, body.getString("token"));
        assertEquals("android", body.getString("platform"));
        assertTrue(body.getString("device_info").startsWith("Android "));
        assertEquals(COOKIE, post.headers.getFirst("Cookie"));
        assertEquals(token, prefs.getString("token", null));
        assertTrue(prefs.getLong("at", 0) > 0);
        // The cookie is kept only as its hashCode, which is enough for a later upload to notice a
        // changed session.
        assertEquals(COOKIE.hashCode(), prefs.getInt("cookie", 0));
        assertTrue(prefs.getBoolean("has_token", false));
        assertEquals(200, prefs.getInt("last_code", 0));
        assertEquals("ok", prefs.getString("last_msg", null));
    }

    @Test
    public void newTokenIsPostedAtOnceEvenIfSeen() throws Exception {
        TestServer.reply(TOKEN, 200, "{\"status\":\"success\"}");
        Context app = app();
        for (int i = 1; i <= 2; i++) {
            // The same token t1 arrives twice through the NEW_TOKEN service intent and is posted
            // both times, so the count goes 1 then 2 even though t1 is already stored after the
            // first pass.
            Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1");
            Robolectric.buildService(LoopInMessagingService.class, intent).create().startCommand(0, 1);
            drain();
            assertEquals(i, TestServer.to(TOKEN).size());
        }
        assertEquals("t1", push(app).getString("token", null));
    }

    @Test
    public void cachedConfigAppliesWithServerDown() throws Exception {
        LoopInApp app = (LoopInApp) RuntimeEnvironment.getApplication();
        // Resetting after getApplication drains whatever the first start queued and leaves no
        // replies, so the config endpoint answers 404 for the second onCreate.
        TestServer.reset();
        app.getSharedPreferences("loopin_firebase", 0).edit().putString("config", CFG).commit();
        // onCreate is run again by hand, so setup has to succeed from the cached CFG alone; the
        // registered app then carries senderId 42.
        app.onCreate();
        assertTrue(PushInitializer.initialized);
        assertEquals("42", FirebaseRegistry.app().options.senderId);
    }

    @Test
    public void configWithoutApiKeyLeavesSetupUndone() throws Exception {
        // org.json drops a key that is put with a null value, so the served config has no apiKey
        // at all.
        TestServer.reply("/api/app/push-config", 200, "{\"status\":\"success\",\"config\":" + new JSONObject(CFG).put("apiKey", null) + "}");
        Context app = app();
        assertFalse(PushInitializer.initialized);
        assertEquals("Firebase not ready", push(app).getString("last_msg", null));
        assertTrue(TestServer.to(TOKEN).isEmpty());
    }

    @Test
    public void uploadSkipsRepeatsUnlessForced() throws Exception {
        Context app = app();
        TestServer.reply(TOKEN, 200, "{\"status\":\"success\"}");
        // Trace of the total: t1 posts once (1); the same t1 again is skipped (1); force posts
        // (2); a new cookie changes the stored hash (3); an at stamp 21,600,000 ms, six hours, in
        // the past posts again (4); a different token t2 posts (5).
        assertEquals(1, upload(app, "t1", false));
        assertEquals(1, upload(app, "t1", false));
        assertEquals(2, upload(app, "t1", true));
        CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Anew");
        assertEquals(3, upload(app, "t1", false));
        push(app).edit().putLong("at", System.currentTimeMillis() - 21_600_000L).apply();
        assertEquals(4, upload(app, "t1", false));
        assertEquals(5, upload(app, "t2", false));
    }

    @Test
    public void uploadRecordsErrorsAndNeedsSignIn() throws Exception {
        Context app = app();
        SharedPreferences prefs = push(app);
        // t1 stands as the last good token, so the test can show that failed uploads do not
        // replace it.
        prefs.edit().putString("token", "t1").apply();
        TestServer.reply(TOKEN, 400, "{\"status\":\"error\",\"msg\":\"bad\"}");
        upload(app, "t2", false);
        assertEquals(400, prefs.getInt("last_code", 0));
        assertEquals("bad", prefs.getString("last_msg", null));
        assertEquals("t1", prefs.getString("token", null));
        // A blank msg is not used; last_msg falls back to HTTP and the status code.
        TestServer.reply(TOKEN, 500, "{\"status\":\"error\",\"msg\":\" \"}");
        upload(app, "t2", false);
        assertEquals("HTTP 500", prefs.getString("last_msg", null));
        assertEquals("t1", prefs.getString("token", null));
        CookieManager.getInstance().removeAllCookies(null);
        // With every cookie removed, even a forced upload of t3 sends nothing, so the total stays
        // at the two failed posts above.
        assertEquals(2, upload(app, "t3", true));
    }
}
