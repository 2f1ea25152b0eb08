/*
 * Robolectric tests for how pushes become notifications and how their actions reach the server.
 * push starts LoopInMessagingService with a Firebase messaging intent whose extras are the data,
 * and message and call put the base fields of each kind in front. TestServer supplies replies and
 * records the reply, reject and send requests. setUp clears TestServer, sets a session cookie that
 * these requests must carry, and registers the reply and call-action receivers so pending intents
 * reach them. Assertions read the posted notifications, the push preferences and the broadcasts
 * the application sent.
 */
package us.alranex.app;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.webkit.CookieManager;

import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMessagesTest {
    static final String UID = "c-1", SEND = "/api/messages/send", OK = "{\"status\":\"success\"}";
    /**
     * Uses the same id rule as the call screen: the low 16 bits of the uid's hash plus 19456.
     */
    static final int CALL_ID = (UID.hashCode() & 0xffff) + 19456;
    Application app;
    NotificationManager m;
    ShadowNotificationManager nm;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        nm = shadowOf(m = app.getSystemService(NotificationManager.class));
        CookieManager.getInstance().setCookie("https://portal.example", "connect.sid=s%3Aabc");
        // The manifest's filterless receivers, as Robolectric won't register them itself
        for (BroadcastReceiver r : new BroadcastReceiver[]{new ReplyReceiver(), new CallActionReceiver()}) {
            app.registerReceiver(r, new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    void push(String... kv) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        // create followed by startCommand handles the push before returning, so the notification
        // can be checked right away.
        Robolectric.buildService(LoopInMessagingService.class, intent).create().startCommand(0, 1);
    }

    void push(String[] base, String[] more) {
        // The extra pairs follow the base, and putExtra keeps the last value, so a later key
        // overrides a base one, as started_at does for the stale call.
        push(Stream.concat(Stream.of(base), Stream.of(more)).toArray(String[]::new));
    }

    void message(String... more) {
        push(new String[]{"type", "message", "from_name", "Ana", "body", "yo"}, more);
    }

    void call(String... more) {
        push(new String[]{"type", "call", "callUid", UID, "from_id", "7", "from_name", "Ana", "ring", "30",
                "started_at", "" + System.currentTimeMillis()}, more);
    }

    static String t(Notification n, String key) {
        // A missing extra comes back as the string null.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    static Intent target(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
    }

    static String cls(PendingIntent pi) {
        return target(pi).getComponent().getClassName();
    }

    static PendingIntent extra(Notification n, String key) {
        // The typed getParcelable needs API 33 or later.
        return n.extras.getParcelable(key, PendingIntent.class);
    }

    Notification only() {
        List<Notification> all = nm.getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    String lastPush() {
        return app.getSharedPreferences("loopin_push", 0).getString("last_push_type", null);
    }

    Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws if nothing was broadcast.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void messagePushPostsReplyableNotification() {
        message("from_id", "7", "link", "/chat/9");
        assertEquals("message", lastPush());
        // Each push also records its type and a receive time in loopin_push.
        assertTrue(app.getSharedPreferences("loopin_push", 0).getLong("last_push_at", 0) > 0);
        Notification n = only();
        assertEquals("loopin_messages", n.getChannelId());
        assertEquals("Ana", t(n, EXTRA_TITLE));
        assertEquals("yo", t(n, EXTRA_TEXT));
        // The first action carries the inline reply input and is sent to ReplyReceiver.
        assertEquals("loopin_reply_text", n.actions[0].getRemoteInputs()[0].getResultKey());
        assertEquals(ReplyReceiver.class.getName(), cls(n.actions[0].actionIntent));
        assertEquals(MainActivity.class.getName(), cls(n.contentIntent));
        assertEquals("/chat/9", target(n.contentIntent).getStringExtra("link"));
    }

    @Test
    public void testAndUnknownPushesPostGeneralNotifications() {
        for (String type : new String[]{"test", "promo"}) {
            // Clearing first means only() sees just this type's notification.
            m.cancelAll();
            // promo is an unknown type and is handled the same way as test.
            push("type", type, "title", "T" + type, "body", "B");
            Notification n = only();
            assertEquals("loopin_general", n.getChannelId());
            assertEquals("T" + type, t(n, EXTRA_TITLE));
            assertEquals("B", t(n, EXTRA_TEXT));
            assertEquals(type, lastPush());
        }
    }

    @Test
    public void callPushPostsFullScreenCallNotification() {
        call("kind", "video");
        Notification n = nm.getNotification(CALL_ID);
        assertEquals("loopin_calls", n.getChannelId());
        assertEquals(CATEGORY_CALL, n.category);
        assertEquals("Ana", t(n, EXTRA_TITLE));
        // With a 30 s ring, the notification times out after 35 s.
        assertEquals(35_000, n.getTimeoutAfter());
        Intent full = target(n.fullScreenIntent);
        assertEquals(IncomingCallActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(UID, full.getStringExtra("callUid"));
        assertEquals("video", full.getStringExtra("kind"));
        Intent decline = target(extra(n, EXTRA_DECLINE_INTENT));
        assertEquals(CallActionReceiver.class.getName(), decline.getComponent().getClassName());
        assertEquals("us.alranex.app.CALL_DECLINE", decline.getAction());
        assertEquals(MainActivity.class.getName(), cls(extra(n, EXTRA_ANSWER_INTENT)));
        assertEquals("/messenger?u=7&call=c-1&answer=1", target(extra(n, EXTRA_ANSWER_INTENT)).getStringExtra("link"));
        // Insistent makes the sound repeat until the notification is answered or cancelled.
        assertTrue((n.flags & FLAG_INSISTENT) != 0);
    }

    @Test
    public void callRingsOnlyInBackgroundAndNotWhenStaleOrOnScreen() {
        // With the app in the foreground, the call is posted without insistent ringing and its
        // group alert is set to summary.
        MainActivity.appInForeground = true;
        call();
        Notification n = nm.getNotification(CALL_ID);
        assertEquals(0, n.flags & FLAG_INSISTENT);
        assertEquals(GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());
        m.cancelAll();
        // A call 31 s old with a 30 s ring posts nothing, and neither does a call whose uid the
        // call screen already shows.
        call("started_at", "" + (System.currentTimeMillis() - 31_000));
        IncomingCallActivity.activeCallUid = UID;
        call();
        assertEquals(0, nm.size());
    }

    @Test
    public void callEndCancelsAndBroadcasts() {
        call();
        // Without a status the broadcast says ended, and a given status is passed on.
        push("type", "call_end", "callUid", UID);
        assertNull(nm.getNotification(CALL_ID));
        Intent end = lastBroadcast();
        assertEquals("us.alranex.app.CALL_END", end.getAction());
        assertEquals(UID, end.getStringExtra("callUid"));
        assertEquals("ended", end.getStringExtra("status"));
        push("type", "call_end", "callUid", UID, "status", "missed");
        assertEquals("missed", lastBroadcast().getStringExtra("status"));
    }

    @Test
    public void declineFromNotificationRejectsTheCall() throws Exception {
        call();
        // Sending the decline intent reaches CallActionReceiver, which cancels the ringing
        // notification, broadcasts rejected and posts the reject request.
        extra(nm.getNotification(CALL_ID), EXTRA_DECLINE_INTENT).send();
        TestServer.await(() -> !TestServer.to("/api/calls/reject").isEmpty());
        assertNull(nm.getNotification(CALL_ID));
        assertEquals("us.alranex.app.CALL_END", lastBroadcast().getAction());
        assertEquals("rejected", lastBroadcast().getStringExtra("status"));
        TestServer.Request r = TestServer.to("/api/calls/reject").get(0);
        // The body holds only the call uid.
        assertEquals("{\"callUid\":\"c-1\"}", r.body);
        assertTrue(r.headers.getFirst("Cookie").contains("connect.sid"));
    }

    void reply(String text) throws Exception {
        send(only().actions[0], text);
    }

    void send(Action action, String text) throws Exception {
        Intent fill = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("loopin_reply_text", text);
        // Puts the text where RemoteInput.getResultsFromIntent looks for it, under the reply
        // input's key.
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), fill, results);
        // When the action fires, the fill-in intent adds these results to the saved intent.
        action.actionIntent.send(app, 0, fill);
    }

    void awaitText(String expected) throws Exception {
        // The reply is handled asynchronously, so wait until the single notification has been
        // reposted with the expected text.
        TestServer.await(() -> nm.size() == 1 && expected.equals(t(only(), EXTRA_TEXT)));
    }

    @Test
    public void inlineReplyIsSentAndShown() throws Exception {
        TestServer.reply(SEND, 200, OK);
        message("from_id", "7");
        // Surrounding spaces are trimmed before sending, and the body names the receiver and marks
        // the reply as sent via notification.
        reply("  hi ");
        awaitText("hi");
        TestServer.Request r = TestServer.to(SEND).get(0);
        assertEquals("{\"receiver_id\":\"7\",\"text\":\"hi\",\"via\":\"notification\"}", r.body);
        assertTrue(r.headers.getFirst("Cookie").contains("connect.sid"));
        assertEquals("Ana", t(only(), EXTRA_TITLE));
    }

    @Test
    public void failedReplyShowsReason() throws Exception {
        message("from_id", "7");
        // On an error, a msg in the JSON body is shown as the reason, and a 500 with an empty body
        // shows offline.
        TestServer.reply(SEND, 403, "{\"status\":\"error\",\"msg\":\"blocked\"}");
        reply("hi");
        awaitText(app.getString(R.string.reply_failed, "blocked"));
        TestServer.reply(SEND, 500, "");
        reply("hi");
        awaitText(app.getString(R.string.reply_failed, "offline"));
    }

    @Test
    public void blankReplyRepostsAndNoSenderDoesNothing() throws Exception {
        message();
        // Both actions are kept before cancelling: none comes from a message without from_id, and
        // a comes from one with it.
        Action none = only().actions[0];
        m.cancelAll();
        message("from_id", "7");
        Action a = only().actions[0];
        m.cancelAll();
        // With no sender the reply sends nothing, and a blank reply reposts the message unchanged,
        // with the text yo.
        send(none, "hi");
        send(a, "   ");
        TestServer.await(() -> nm.size() == 1);
        assertEquals("yo", t(only(), EXTRA_TEXT));
        TestServer.reply(SEND, 200, OK);
        reply("ok");
        awaitText("ok");
        // Only the ok reply reached the server.
        assertEquals(1, TestServer.to(SEND).size());
    }

    CallService callService(Intent intent) {
        // Runs onCreate and onStartCommand, so the foreground notification exists when this
        // returns.
        return Robolectric.buildService(CallService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void callServiceShowsOngoingCall() {
        CallService s = callService(new Intent(app, CallService.class).putExtra("video", true).putExtra("name", "Ana"));
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("loopin_ongoing_call", n.getChannelId());
        assertEquals(app.getString(R.string.ongoing_video, "Ana"), t(n, EXTRA_TITLE));
        // The ongoing notification cannot be swiped away and shows a running chronometer.
        assertTrue((n.flags & FLAG_ONGOING_EVENT) != 0);
        assertTrue(n.extras.getBoolean(EXTRA_SHOW_CHRONOMETER));
        assertEquals(MainActivity.class.getName(), cls(n.contentIntent));
    }

    @Test
    public void callServiceWithoutNameUsesAppNameAndStopsWithTask() {
        CallService s = callService(new Intent(app, CallService.class));
        String title = t(shadowOf(s).getLastForegroundNotification(), EXTRA_TITLE);
        // Without a name, the title uses the app name.
        assertEquals(app.getString(R.string.ongoing_audio, app.getString(R.string.app_name)), title);
        // Removing the task makes the service stop itself.
        s.onTaskRemoved(null);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }
}
