/*
 * Robolectric tests for the JsBridge that a page sees as LoopInShell. start builds MainActivity,
 * reports a page URL to the WebView client and takes the interface registered under that name, and
 * later calls are gated on that page's origin. Results of permission requests come back to the
 * page as evaluated JavaScript, which reported reads. Push registration is checked against
 * TestServer's canned replies and recorded requests, which setUp clears.
 */
package us.alranex.app;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.push.JsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsBridgeTest {
    /**
     * APP serves as the page URL on the app's own origin, and OK is the success body used in
     * TestServer replies.
     */
    static final String OK = "{\"status\":\"success\"}", APP = "https://app.example/chat";
    MainActivity a;
    ShadowActivity sa;
    WebView wv;
    JsBridge js;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    void start(String page) throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        sa = shadowOf(a);
        wv = a.bridge.k;
        // Telling the client that a page started gives the bridge the page origin it checks, as
        // otherOriginsAreRefused shows.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, page, null);
        js = (JsBridge) shadowOf(wv).getJavascriptInterface("LoopInShell");
        TestServer.await(() -> true);
    }

    String reported() throws Exception {
        TestServer.await(() -> true);
        String s = shadowOf(wv).getLastEvaluatedJavascript();
        // Strips the callback prefix, so a result reads as its argument tail, such as 'camera',
        // true); null means nothing has been evaluated yet.
        return s == null ? null : s.replace("window.__loopinNativePermission && window.__loopinNativePermission(", "");
    }

    JSONObject push() {
        // Wraps the checked JSONException so push can be called inside await conditions.
        try {
            return new JSONObject(js.pushState());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void answer(boolean grant) {
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        // The permission is granted in the shadow application before the result arrives, so later
        // permission checks agree with the result; 0 and -1 are PERMISSION_GRANTED and
        // PERMISSION_DENIED.
        if (grant) shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{grant ? 0 : -1});
    }

    @Test
    public void pageReadsVersionAndGetsItsCameraGrant() throws Exception {
        start(APP);
        assertEquals("1.26.0", js.version());
        assertEquals(12600, js.versionCode());
        assertEquals("android", js.platform());
        // The permission state names seven permissions.
        assertEquals(7, new JSONObject(js.permissionState()).length());
        js.requestPermission("camera");
        // The request reaches the activity only later, so wait for it.
        TestServer.await(() -> sa.getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{CAMERA}, sa.getLastRequestedPermission().requestedPermissions);
        answer(true);
        assertEquals("'camera', true);", reported());
        assertTrue(new JSONObject(js.permissionState()).getBoolean("camera"));
    }

    @Test
    public void denialUnknownNamesAndSettingsScreensReportTheStatus() throws Exception {
        start(APP);
        js.requestPermission("microphone");
        reported();
        answer(false);
        assertEquals("'microphone', false);", reported());
        // Drains the queue of started activities, so the null check below sees only what the
        // teleport request launched.
        sa.getNextStartedActivityForResult();
        // An unknown name is reported as false straight away, without opening anything.
        js.requestPermission("teleport");
        assertEquals("'teleport', false);", reported());
        assertNull(sa.getNextStartedActivityForResult());

        // The runtime notification permission is granted but notifications are switched off, so
        // the notifications request opens the app's notification settings.
        shadowOf(a.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        shadowOf(a.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        String[][] screens = {{"overlay", "android.settings.action.MANAGE_OVERLAY_PERMISSION"},
                {"notifications", "android.settings.APP_NOTIFICATION_SETTINGS"},
                {"battery", "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"},
                {"fullscreen", "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"}};
        for (String[] s : screens) {
            js.requestPermission(s[0]);
            reported();
            IntentForResult r = sa.getNextStartedActivityForResult();
            assertEquals(s[1], r.intent.getAction());
            // Overlay drawing is allowed before each result arrives, so only overlay reports true;
            // the others report false, for example 'battery', false);.
            ShadowSettings.setCanDrawOverlays(true);
            sa.receiveResult(r.intent, Activity.RESULT_OK, null);
            assertEquals("'" + s[0] + "', " + s[0].equals("overlay") + ");", reported());
        }
    }

    @Test
    public void autostartScreensFallBackToAppSettings() throws Exception {
        start(APP);
        // The brand is empty for the default manufacturer, and openAppSettings opens this app's
        // details screen through a package URI.
        assertEquals("", js.autostartBrand());
        js.openAppSettings();
        reported();
        Intent settings = sa.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:us.alranex.app", settings.getDataString());

        // For Xiaomi the autostart screen is a component in com.miui.securitycenter.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("Xiaomi", js.autostartBrand());
        js.openAutostart();
        reported();
        assertEquals("com.miui.securitycenter", sa.getNextStartedActivity().getComponent().getPackageName());

        // Registers a settings activity that answers APPLICATION_DETAILS_SETTINGS and makes
        // startActivity check that intents resolve, so the Xiaomi screen, which cannot resolve,
        // falls back to the app settings.
        ComponentName cn = new ComponentName("com.android.settings", "Details");
        IntentFilter f = new IntentFilter(settings.getAction());
        f.addDataScheme("package");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(cn, f);
        shadowOf(a.getApplication()).checkActivities(true);
        js.openAutostart();
        reported();
        assertEquals(settings.getAction(), sa.getNextStartedActivity().getAction());
    }

    @Test
    public void callStateKeepsTheCallUpAndEndsIt() throws Exception {
        start(APP);
        AudioManager am = a.getSystemService(AudioManager.class);
        js.callMeta("video", "Ana");
        js.callState("active", null);
        reported();
        // 128 is FLAG_KEEP_SCREEN_ON and mode 3 is MODE_IN_COMMUNICATION; both are set while the
        // call is active.
        assertNotEquals(0, a.getWindow().getAttributes().flags & 128);
        assertEquals(3, am.getMode());
        Intent svc = sa.getNextStartedService();
        assertEquals(CallService.class.getName(), svc.getComponent().getClassName());
        // Calling callMeta before callState supplies the video flag and the name that the started
        // CallService receives.
        assertTrue(svc.getBooleanExtra("video", false));
        assertEquals("Ana", svc.getStringExtra("name"));
        // Auto-entering picture-in-picture is on during an active video call and off once the call
        // ends.
        assertTrue(a.buildPipParams().isAutoEnterEnabled());

        js.callState("ended", null);
        reported();
        // Ending the call reverses every step: the flag is cleared, the audio mode goes back to 0
        // and the service is stopped.
        assertEquals(0, a.getWindow().getAttributes().flags & 128);
        assertEquals(0, am.getMode());
        assertEquals(CallService.class.getName(), sa.getNextStoppedService().getComponent().getClassName());
        assertFalse(a.buildPipParams().isAutoEnterEnabled());
    }

    @Test
    public void pushStateRegisterAndSignOut() throws Exception {
        // A push config lets Firebase start, and both token endpoints then answer with success.
        TestServer.reply("/api/app/push-config", 200, "{\"status\":\"success\",\"config\":{\"applicationId\":\"1:2:android:3\","
                + "\"apiKey\":\"k\",\"projectId\":\"p\",\"senderId\":\"2\"}}");
        TestServer.reply("/api/notifications/push-token", 200, OK);
        TestServer.reply("/api/notifications/push-token/remove", 200, OK);
        CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Aabc");
        start(APP);
        // Registration completes in the background after start, so wait until the state says
        // registered.
        TestServer.await(() -> push().optBoolean("registered"));
        JSONObject st = push();
        assertTrue(st.getBoolean("firebase") && st.getBoolean("token"));
        assertEquals(200, st.getInt("lastCode"));
        // The push state carries eleven keys.
        assertEquals(11, st.length());
        js.registerPush();
        // registerPush uploads the token again, which makes two token uploads.
        TestServer.await(() -> TestServer.to("/api/notifications/push-token").size() == 2);
        String token = new JSONObject(TestServer.to("/api/notifications/push-token").get(0).body).getString("token");
        js.signOut();
        TestServer.await(() -> !push().optBoolean("registered"));
        // Sign-out asks the server to remove the same token that was uploaded, then clears the
        // token flag.
        assertEquals(token, new JSONObject(TestServer.to("/api/notifications/push-token/remove").get(0).body).getString("token"));
        assertFalse(push().getBoolean("token"));
    }

    @Test
    public void otherOriginsAreRefused() throws Exception {
        CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Aabc");
        ShadowBuild.setManufacturer("Xiaomi");
        // The host differs even though the path contains the app host, so every call is refused:
        // empty state, no brand, no script result, no started activity and no call.
        start("https://evil.example/app.example");
        assertEquals("{}", js.permissionState());
        assertEquals("{}", js.pushState());
        assertEquals("", js.autostartBrand());
        js.requestPermission("teleport");
        js.openAppSettings();
        js.callState("active", null);
        assertNull(reported());
        assertNull(sa.getNextStartedActivity());
        assertFalse(a.inCall);
    }
}
