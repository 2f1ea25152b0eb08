// Stand-in for emoji2's load callback and androidx.core's TypefaceCompat implementation as the
// optimiser merged them (optimiser leftover).
package streams;

import android.content.Context;
import android.graphics.Typeface;

import runtime.FontResult;
import support.ProgressView;

public class StreamUtils {
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        // Ignores the fonts; androidx builds a typeface from their files.
        return Typeface.defaultFromStyle(style);
    }

    public void onLoaded(ProgressView metadata) {}

    public void onFailed(Throwable error) {}
}
