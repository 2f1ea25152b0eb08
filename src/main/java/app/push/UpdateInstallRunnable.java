/*
 * Finishes an update download on the UI. It always clears the downloading flag and re-enables the
 * button, then either shows a failure or hands the downloaded APK to the system installer.
 */
package app.push;

/**
 * Update download completion callback.
 * On success launches the package installer, on error shows a failure message.
 */
public final class UpdateInstallRunnable implements java.lang.Runnable {

    public final us.alranex.app.MainActivity activity;
    public final UpdateInfo updateInfo;
    public final android.app.AlertDialog dialog;
    public final support.ProgressView progress;
    public final String url;
    public final java.io.File file;
    public final android.widget.Button button;

    public UpdateInstallRunnable(android.widget.Button button, String url, java.io.File file, support.ProgressView progress, us.alranex.app.MainActivity activity, UpdateInfo updateInfo, android.app.AlertDialog dialog) {
        this.button = button;
        this.url = url;
        this.file = file;
        this.progress = progress;
        this.activity = activity;
        this.updateInfo = updateInfo;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UpdateHelper.downloading = false;
        button.setEnabled(true);
        // A non-null url is the failure case: the file is deleted, the progress bar hidden, and
        // the text set to update_failed formatted with that value.
        if (url != null) {
            file.delete();
            ((android.widget.ProgressBar) progress.third).setVisibility(android.view.View.GONE);
            android.widget.TextView tv = (android.widget.TextView) progress.fourth;
            tv.setText(activity.getString(us.alranex.app.R.string.update_failed, url));
        } else {
            String installing = activity.getString(us.alranex.app.R.string.update_installing);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(installing, "getString(...)");
            progress.setStatus(installing, 100);
            // A forced update keeps its dialog on screen; other updates close it before the
            // installer opens.
            if (!updateInfo.forced) {
                dialog.dismiss();
            }
            // The file is shared through this app's FileProvider, with authority package name plus
            // .fileprovider. The read grant flag lets the installer open the content URI.
            android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", file);
            android.content.Intent install = new android.content.Intent("android.intent.action.VIEW");
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        }
    }
}
