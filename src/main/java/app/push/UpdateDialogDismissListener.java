package app.push;

/**
 * Update dialog onDismiss listener; clears the suppressed flag.
 */
public final class UpdateDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(android.content.DialogInterface d) {
        // Every dismissal resets the flag, including the one after the install starts.
        UpdateHelper.suppressed = false;
    }
}
