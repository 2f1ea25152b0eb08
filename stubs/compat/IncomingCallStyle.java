// Stand-in for androidx.core's NotificationCompat.CallStyle as the optimiser flattened it; type 1
// (incoming) becomes the platform's Notification.CallStyle.forIncomingCall (API 31+).
package compat;

import android.app.Notification;
import android.app.PendingIntent;

public final class IncomingCallStyle {
    public int type;
    public CallParticipant person;
    public PendingIntent answerIntent;
    public PendingIntent declineIntent;

    public Notification.Style build() {
        // The type field is ignored, so the style is always incoming, unlike androidx's CallStyle.
        return Notification.CallStyle.forIncomingCall(person.toPerson(), declineIntent, answerIntent);
    }
}
