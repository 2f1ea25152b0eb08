/*
 * Holds update-dialog views as Objects that are cast on use. setStatus therefore needs third to be
 * a ProgressBar and fourth a TextView, both assigned beforehand.
 */
package support;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The update dialog's views: first the layout, second the message, third the progress bar and fourth
 * the status line.
 */
public final class ProgressView {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public ProgressView() {}

    /**
     * Fills only first and second. third and fourth must be set before setStatus is called, or it
     * fails with a NullPointerException.
     */
    public ProgressView(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** Shows the bar and the status; a negative percent makes the bar indeterminate. */
    public void setStatus(String text, int percent) {
        ProgressBar bar = (ProgressBar) third;
        bar.setVisibility(View.VISIBLE);
        // For example, percent -1 shows an indeterminate bar and leaves the earlier progress value
        // in place, while 40 shows a determinate bar at 40.
        bar.setIndeterminate(percent < 0);
        if (percent >= 0) bar.setProgress(percent);
        TextView status = (TextView) fourth;
        status.setVisibility(View.VISIBLE);
        status.setText(text);
    }
}
