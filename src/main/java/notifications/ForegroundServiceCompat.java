/*
 * Static helpers that promote a Service to the foreground with the CallService.NOTIF_ID
 * notification and an explicit service type.
 */
package notifications;

import android.app.Notification;
import android.app.Service;

import us.alranex.app.CallService;

/**
 * Starts the ongoing-call notification in the foreground with its service type (API 29 and 34 forms).
 */
public final class ForegroundServiceCompat {

    public static void startForegroundType34(Service service, Notification notification, int type) {
        // This three-argument startForeground exists from API 29, so callers must check the SDK
        // level before calling either helper.
        service.startForeground(CallService.NOTIF_ID, notification, type);
    }

    public static void startForegroundType29(Service service, Notification notification, int type) {
        service.startForeground(CallService.NOTIF_ID, notification, type);
    }
}
