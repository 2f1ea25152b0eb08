/*
 * Robolectric tests that start IncomingCallActivity with the extras a call push carries, then
 * check what the screen shows and does. Each test builds the screen through start, which sets up
 * the activity fully. The test then drives it by clicks, by moving the main looper's clock
 * forward, or by sending the call-end broadcast. Decline is checked against the requests
 * TestServer records, so setUp clears them first. The static activeCallUid is read after start to
 * see which call the screen took.
 */
package us.alranex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.time.Duration;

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
public class IncomingCallTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /** Starts the screen with a call push's extras; pairs are key, value (null leaves it out). */
    private static IncomingCallActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomingCallActivity.class);
        // Arguments come in key, value pairs, and a null value leaves its key out, so the screen
        // sees a missing extra rather than a null string; an odd count of arguments throws.
        for (int i = 0; i < extras.length; i += 2) if (extras[i + 1] != null) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(IncomingCallActivity.class, intent).setup().get();
    }

    private static IncomingCallActivity call(String uid, String startedAt, String ring) {
        return start("callUid", uid, "kind", "video", "from_id", "u7", "from_name", "Ana Bell",
                "started_at", startedAt, "ring", ring);
    }

    private static String text(IncomingCallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static NotificationManager ringingNotification(String uid) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Posts a notification under the id the screen is expected to cancel: the mask keeps the
        // hash's low 16 bits, so ids run from 19456 to 84991.
        nm.notify(null, (uid.hashCode() & 0xffff) + 19456, new Notification.Builder(RuntimeEnvironment.getApplication(), "loopin_calls")
                .setSmallIcon(R.drawable.ic_call).build());
        return nm;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward, running any delayed posts that fall due,
        // such as the ring timeout and the close delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void end(IncomingCallActivity a, String uid) {
        // setPackage keeps the broadcast inside this app, and the status taken is what switches
        // the label to call_taken.
        a.sendBroadcast(new Intent("us.alranex.app.CALL_END").setPackage(a.getPackageName())
                .putExtra("callUid", uid).putExtra("status", "taken"));
        idle(0);
    }

    @Test
    public void showsTheCallerAndAnswerOpensTheCall() {
        IncomingCallActivity a = call("c1", String.valueOf(System.currentTimeMillis()), "30");
        assertEquals("Ana Bell", text(a, R.id.callerName));
        // The derived initials are a single letter here: Ana Bell gives A, not AB.
        assertEquals("A", text(a, R.id.callerInitials));
        assertEquals(a.getString(R.string.incoming_video), text(a, R.id.callKind));
        assertEquals("Answer", a.findViewById(R.id.btnAnswer).getContentDescription());
        assertEquals("Decline", a.findViewById(R.id.btnDecline).getContentDescription());
        assertEquals("c1", IncomingCallActivity.activeCallUid);
        NotificationManager nm = ringingNotification("c1");

        a.findViewById(R.id.btnAnswer).performClick();

        // Answering removes the ringing notification posted under the call's id.
        assertEquals(0, shadowOf(nm).size());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The answer link is built from from_id and callUid, followed by answer=1.
        assertEquals("/messenger?u=u7&call=c1&answer=1", opened.getStringExtra("link"));
        assertEquals("c1", opened.getStringExtra("call_uid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void declinePostsTheRejectWithTheSession() throws Exception {
        CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Aabc");
        IncomingCallActivity a = call("c2", null, null);
        NotificationManager nm = ringingNotification("c2");

        a.findViewById(R.id.btnDecline).performClick();

        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(nm).size());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Wait until the reject request has been recorded before reading it.
        TestServer.await(() -> TestServer.to("/api/calls/reject").size() == 1);
        TestServer.Request r = TestServer.to("/api/calls/reject").get(0);
        assertEquals("POST", r.method);
        assertEquals("c2", new JSONObject(r.body).getString("callUid"));
        assertTrue(r.headers.getFirst("Cookie").contains("connect.sid=s%3Aabc"));
    }

    @Test
    public void givenInitialsLinkAndMissingNameOrKind() {
        // With no from_name or kind, the name falls back to Ringwave and the label to audio, and a
        // given link is passed on unchanged when the call is answered.
        IncomingCallActivity a = start("callUid", "c3", "from_initials", "ZQ", "link", "/messenger?u=9");
        assertEquals("Ringwave", text(a, R.id.callerName));
        assertEquals("ZQ", text(a, R.id.callerInitials));
        assertEquals(a.getString(R.string.incoming_audio), text(a, R.id.callKind));
        a.findViewById(R.id.btnAnswer).performClick();
        assertEquals("/messenger?u=9", shadowOf(a).getNextStartedActivity().getStringExtra("link"));

        // Without a callUid the screen finishes at once.
        assertTrue(start().isFinishing());
    }

    @Test
    public void ringingOutShowsMissedThenCloses() {
        // The call started 31 s ago with a 30 s ring, so it is already past its ring time and
        // opens as missed, with answering disabled.
        IncomingCallActivity late = call("c4", String.valueOf(System.currentTimeMillis() - 31_000), "30");
        assertEquals(late.getString(R.string.call_missed), text(late, R.id.callKind));
        assertFalse(late.findViewById(R.id.btnAnswer).isEnabled());
        // The screen closes about 1.4 s later: it is still open at 1300 ms and finishing by 1500
        // ms.
        idle(1300);
        assertFalse(late.isFinishing());
        idle(200);
        assertTrue(late.isFinishing());

        IncomingCallActivity a = call("c5", String.valueOf(System.currentTimeMillis()), "20");
        // With a 20 s ring the screen still shows incoming at 19 s, turns to missed at 20 s, then
        // closes 1.4 s after that.
        idle(19_000);
        assertEquals(a.getString(R.string.incoming_video), text(a, R.id.callKind));
        assertTrue(a.findViewById(R.id.btnAnswer).isEnabled());
        idle(1_000);
        assertEquals(a.getString(R.string.call_missed), text(a, R.id.callKind));
        assertFalse(a.findViewById(R.id.btnAnswer).isEnabled());
        idle(1_400);
        assertTrue(a.isFinishing());
    }

    @Test
    public void callEndClosesOnlyItsOwnCall() {
        IncomingCallActivity a = call("c6", null, null);
        // A call-end broadcast for another uid is ignored.
        end(a, "other");
        assertEquals(a.getString(R.string.incoming_video), text(a, R.id.callKind));
        assertTrue(a.findViewById(R.id.btnAnswer).isEnabled());
        end(a, "c6");
        assertEquals(a.getString(R.string.call_taken), text(a, R.id.callKind));
        assertFalse(a.findViewById(R.id.btnAnswer).isEnabled());
        // The taken label stays up for 1.4 s before the screen closes.
        assertFalse(a.isFinishing());
        idle(1_400);
        assertTrue(a.isFinishing());
    }
}
