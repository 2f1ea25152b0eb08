/*
 * Handles an inline reply sent from a message notification. It reads the RemoteInput text under
 * "loopin_reply_text", trims it and gathers the sender and link extras into a map. A blank reply
 * re-shows the message notification. Any other reply is queued as a WorkerTask on a shared
 * single-thread executor, together with a goAsync PendingResult.
 */
package us.alranex.app;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.WorkerTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import notifications.NotificationHelper;

public final class ReplyReceiver extends BroadcastReceiver {

    /**
     * A single thread runs reply tasks one at a time, in the order they are submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        String text = null;
        if (results != null) {
            CharSequence reply = results.getCharSequence("loopin_reply_text");
            if (reply != null) {
                String raw = reply.toString();
                // Trim whitespace and space characters from both ends.
                int start = 0;
                int end = raw.length() - 1;
                boolean startFound = false;
                // For "  hi\n", start stops at 2 and end at 3, giving "hi". An all-blank reply
                // moves start past end and yields the empty string.
                while (start <= end) {
                    char ch = raw.charAt(startFound ? end : start);
                    boolean blank = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                    if (!startFound) {
                        if (!blank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!blank) {
                            break;
                        }
                        end--;
                    }
                }
                text = raw.subSequence(start, end + 1).toString();
            }
        }

        if (text == null) {
            text = "";
        }
        String fromId = intent.getStringExtra("from_id");
        // Without a sender id nothing is shown or sent, even when reply text exists.
        if (fromId == null) {
            return;
        }

        Pair fromIdPair = new Pair("from_id", fromId);
        String fromName = intent.getStringExtra("from_name");
        if (fromName == null) {
            fromName = "";
        }

        Pair fromNamePair = new Pair("from_name", fromName);
        String link = intent.getStringExtra("link");
        if (link == null) {
            // With no link extra, the route defaults to the messenger path for this sender id.
            link = "/messenger?u=".concat(fromId);
        }

        Pair linkPair = new Pair("link", link);
        String body = intent.getStringExtra("body");
        if (body == null) {
            body = "";
        }

        Map data = MapsKt.mapOf(fromIdPair, fromNamePair, linkPair, new Pair("body", body));
        if (StringsKt.isBlank(text)) {
            // A blank reply only re-shows the message notification from the collected data.
            NotificationHelper.showMessage(context, null, data);
            return;
        } else {
            // goAsync keeps the broadcast active until finish() is called on the PendingResult,
            // which is why it is handed to the background task.
            BroadcastReceiver.PendingResult pendingResult = this.goAsync();
            this.executor.execute(new WorkerTask(fromId, text, context, data, pendingResult));
            return;
        }
    }
}
