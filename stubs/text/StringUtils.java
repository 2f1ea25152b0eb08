// Stand-in for the optimiser's rename of kotlin.text.StringsKt; hands on to kotlin-stdlib.
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String firstChars(String text, int count) {
        return StringsKt.take(text, count);
    }

    public static String trimEnd(String text, char trimmed) {
        return StringsKt.trimEnd(text, trimmed);
    }
}
