/*
 * Handles the two buttons of the incoming call screen. Both paths first stop the ringing, drop
 * pending handler callbacks so no queued action runs after the click, and cancel the call
 * notification. Answering then opens the main activity on a link for the call, while declining
 * hands the call uid to a task on the activity's executor. Either way the incoming call screen
 * finishes.
 */
package app.push;

import android.content.Intent;
import android.view.View;

import androidx.activity.TargetTask;

import kotlin.jvm.internal.Intrinsics;
import notifications.NotificationHelper;

import us.alranex.app.IncomingCallActivity;
import us.alranex.app.MainActivity;

/**
 * Incoming-call button listener: action 0 answers the call, any other action declines it.
 */
public final class CallClickListener implements View.OnClickListener {

    public final int action;

    public final IncomingCallActivity activity;

    public CallClickListener(IncomingCallActivity a, int action) {
        this.action = action;
        this.activity = a;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                IncomingCallActivity activity = this.activity;
                activity.stopRinging();
                activity.handler.removeCallbacksAndMessages(null);
                String uid = activity.callUid;
                // Throws if callUid is null, before any notification work.
                Intrinsics.checkNotNullParameter(uid, "uid");
                NotificationHelper notifications = new NotificationHelper(activity);
                // the call notification id is derived from the call uid
                int notificationId = (0xffff & uid.hashCode()) + 19456;
                notifications.notificationManager.cancel(null, notificationId);
                String fromIdExtra = activity.getIntent().getStringExtra("from_id");
                String fromId = fromIdExtra == null ? "" : fromIdExtra;
                String linkExtra = activity.getIntent().getStringExtra("link");
                // A link extra on the launching intent wins. Otherwise a link is built from
                // from_id (empty when absent) and the call uid, with answer=1.
                String link = linkExtra == null
                        ? "/messenger?u=" + fromId + "&call=" + activity.callUid + "&answer=1"
                        : linkExtra;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("link", link);
                intent.putExtra("call_uid", activity.callUid);
                // CLEAR_TOP with SINGLE_TOP lets an existing main activity receive the link
                // instead of stacking a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                IncomingCallActivity activity = this.activity;
                activity.stopRinging();
                activity.handler.removeCallbacksAndMessages(null);
                String uid = activity.callUid;
                Intrinsics.checkNotNullParameter(uid, "uid");
                NotificationHelper notifications = new NotificationHelper(activity);
                int notificationId = (0xffff & uid.hashCode()) + 19456;
                notifications.notificationManager.cancel(null, notificationId);
                String callUid = activity.callUid;
                activity.executor.execute(new TargetTask(9, callUid));
                activity.finish();
                return;
            }
        }
    }
}
