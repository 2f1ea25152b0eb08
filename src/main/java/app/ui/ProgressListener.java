/*
 * Posts every progress value to UpdateHelper.mainHandler as a PairIntTask, so the dialog views are
 * touched only on that handler's thread.
 */
package app.ui;

import androidx.activity.PairIntTask;

import app.push.UpdateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import support.ProgressView;

import us.alranex.app.MainActivity;

/**
 * Download progress: each percent is shown on the update dialog through PairIntTask on the main
 * thread.
 */
public final class ProgressListener implements Function1<Integer, Unit> {
    public final ProgressView progress;
    public final MainActivity activity;
    /**
     * Passed through unchanged to PairIntTask; WorkerTask supplies 3.
     */
    public final int kind;

    public ProgressListener(ProgressView progress, MainActivity activity, int kind) {
        this.progress = progress;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Integer percent) {
        UpdateHelper.mainHandler.post(new PairIntTask(progress, percent, activity, kind));
        return Unit.INSTANCE;
    }
}
