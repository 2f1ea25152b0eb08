// Stand-in for appcompat's text helper (optimiser leftover): applies a typeface to its view.
package widget;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextHelper {
    public final TextView view;

    public TextHelper(TextView view) {
        this.view = view;
    }

    public void setTypeface(Typeface typeface) {
        view.setTypeface(typeface);
    }
}
