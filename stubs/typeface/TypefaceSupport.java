// Stand-in for androidx.core's TypefaceCompat (optimiser leftover).
package typeface;

import streams.StreamUtils;

public final class TypefaceSupport {
    public static final StreamUtils impl = new StreamUtils();
}
