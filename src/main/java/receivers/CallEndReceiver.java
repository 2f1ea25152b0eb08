/*
 * Listens for call-end broadcasts and, when the callUid extra matches the call the
 * IncomingCallActivity shows, switches it to the ended state.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.alranex.app.IncomingCallActivity;

/**
 * Kind 3: closes the incoming-call screen when a CALL_END broadcast names the call it shows.
 */
public final class CallEndReceiver extends BroadcastReceiver {
    public final int kind;
    public final IncomingCallActivity activity;

    public CallEndReceiver(int kind, IncomingCallActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without callUid fails the equals and is ignored; kind is never read.
        if (!activity.callUid.equals(intent.getStringExtra("callUid"))) return;
        String status = intent.getStringExtra("status");
        // A missing status extra is shown as "ended".
        activity.showCallEnded(status == null ? "ended" : status);
    }
}
