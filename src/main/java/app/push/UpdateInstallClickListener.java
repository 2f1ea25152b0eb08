/*
 * Starts an update download from the install button, but only when the app is allowed to install
 * packages.
 */
package app.push;

/**
 * Update dialog install-button onClick callback.
 * Checks install permission, then starts the update download on the update executor.
 */
public final class UpdateInstallClickListener implements android.view.View.OnClickListener {

    public final us.alranex.app.MainActivity activity;
    public final UpdateInfo updateInfo;
    public final android.app.AlertDialog dialog;
    public final support.ProgressView progress;

    public UpdateInstallClickListener(android.app.AlertDialog dialog, support.ProgressView progress,
                                UpdateInfo updateInfo, us.alranex.app.MainActivity activity) {
        this.activity = activity;
        this.updateInfo = updateInfo;
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public void onClick(android.view.View v) {
        us.alranex.app.MainActivity act = activity;
        UpdateInfo info = updateInfo;
        android.app.AlertDialog dlg = dialog;
        support.ProgressView pv = progress;
        kotlin.jvm.internal.Intrinsics.checkNotNull(dlg);
        {
            // Without that permission the user is sent to the unknown sources screen for this
            // package and nothing is downloaded; a further tap is needed after granting.
            if (!act.getPackageManager().canRequestPackageInstalls()) {
                android.widget.Toast.makeText(act, us.alranex.app.R.string.update_allow_install, android.widget.Toast.LENGTH_LONG).show();
                android.content.Intent intent = new android.content.Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    android.net.Uri.parse("package:" + act.getPackageName()));
                act.startActivity(intent);
            } else if (!UpdateHelper.downloading) {
                UpdateHelper.downloading = true;
                android.widget.Button button = dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                button.setEnabled(false);
                UpdateHelper.executor.execute(new com.getcapacitor.WorkerTask(act, info, pv, button, dlg, 2));
            }
        }
    }
}
