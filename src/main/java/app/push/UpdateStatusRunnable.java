/*
 * Sets the update progress widget to one of two states. Type 0 shows the downloading text with 0
 * substituted and a value of 0. Any other type shows the verifying text with a value of -1.
 */
package app.push;

import support.ProgressView;

import kotlin.jvm.internal.Intrinsics;

import us.alranex.app.MainActivity;

/**
 * MainActivity update-flow runnables.
 *
 * <ul>
 *   <li>type 0 — downloading status at 0 on the progress widget</li>
 *   <li>other types — verifying status on the progress widget</li>
 * </ul>
 */
public final class UpdateStatusRunnable implements Runnable {
    public final int type;
    public final ProgressView progress;
    public final MainActivity activity;

    public UpdateStatusRunnable(ProgressView progress, MainActivity activity, int type) {
        this.type = type;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                Object[] args = new Object[]{0};
                String fmt = activity.getString(us.alranex.app.R.string.update_downloading, args);
                Intrinsics.checkNotNullExpressionValue(fmt, "getString(...)");
                progress.setStatus(fmt, 0);
                break;
            }
            default: {
                String s = activity.getString(us.alranex.app.R.string.update_verifying);
                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                progress.setStatus(s, -1);
                break;
            }
        }
    }
}
