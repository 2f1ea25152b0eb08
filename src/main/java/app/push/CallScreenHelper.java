/*
 * Sets the two window behaviours of the incoming call screen: appearing above the lock screen and
 * switching the display on.
 */
package app.push;

import us.alranex.app.IncomingCallActivity;

/**
 * Lock-screen helpers for the incoming-call screen.
 */
public abstract class CallScreenHelper {

    public static void showOverLockScreen(IncomingCallActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(IncomingCallActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
