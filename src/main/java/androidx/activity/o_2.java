/*
 * Executor that holds one runnable until the activity's decor view next draws: execute stores it
 * and forces a redraw or animation-frame task, onDraw runs and clears it, and run detaches this
 * draw listener, which is posted once the reporter's flag is set or the deadline passes.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class o_2 implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final BaseActivity d;
    public Runnable b;
    public boolean c;
    /**
     * Deadline in uptime milliseconds, ten seconds after construction; built at 5000 it is 15000,
     * so an empty draw at 15001 detaches.
     */
    public final long a;

    public o_2(BaseActivity d) {
        this.d = d;
        a = SystemClock.uptimeMillis() + 10000;
    }

    @Override
    public final void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Only the latest runnable is kept; a second call before a draw replaces the first.
        b = runnable;
        View decorView = d.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        boolean invalidated = c;
        if (invalidated) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        // Otherwise the runnable is run through branch 0 of TargetTask on the next animation
        // frame.
        decorView.postOnAnimation(new TargetTask(0, this));
    }

    @Override
    public final void onDraw() {
        Runnable pending = b;
        if (pending != null) {
            pending.run();
            b = null;
            t_2 reporter = (t_2) d.g.a();
            boolean fullyDrawn;
            // The flag is read under the reporter's lock object.
            synchronized (reporter.a) {
                fullyDrawn = reporter.b;
            }
            if (fullyDrawn) {
                c = false;
                // Removal is posted rather than done here because a draw listener cannot be
                // removed while draw callbacks are being dispatched.
                d.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > a) {
            c = false;
            d.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        d.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
