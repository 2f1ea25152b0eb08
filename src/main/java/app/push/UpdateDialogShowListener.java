/*
 * Wires the update dialog's install button once the dialog is shown, because AlertDialog buttons
 * are only available from then. Setting the button's own click listener keeps the dialog open
 * after a click, so progress can show inside it.
 */
package app.push;

/**
 * Update dialog onShow listener.
 * Sets the install-flow handler on the dialog's positive button.
 */
public final class UpdateDialogShowListener implements android.content.DialogInterface.OnShowListener {
    public final android.app.AlertDialog dialog;
    public final support.ProgressView progress;
    public final UpdateInfo updateInfo;
    public final us.alranex.app.MainActivity activity;

    public UpdateDialogShowListener(android.app.AlertDialog dialog, support.ProgressView progress, UpdateInfo updateInfo, us.alranex.app.MainActivity activity) {
        this.dialog = dialog;
        this.progress = progress;
        this.updateInfo = updateInfo;
        this.activity = activity;
    }

    @Override
    public void onShow(android.content.DialogInterface dialogInterface) {
        ((android.widget.Button) dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
            .setOnClickListener(new UpdateInstallClickListener(dialog, progress, updateInfo, activity));
    }
}
