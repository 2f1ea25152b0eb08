/*
 * Action for the incoming call screen: type 0 marks the call as missed through showCallEnded, and
 * any other type simply closes the screen.
 */
package app.push;

import us.alranex.app.IncomingCallActivity;

public final class CallDismissRunnable implements Runnable {

    public final int type; // 0 = showCallEnded("missed"), otherwise finish the activity
    public final IncomingCallActivity activity;

    public CallDismissRunnable(IncomingCallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                activity.showCallEnded("missed");
                break;
            default:
                activity.finish();
                break;
        }
    }
}
