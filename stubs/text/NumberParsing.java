// Stand-in for the optimiser's rename of kotlin.text.StringsKt.toLongOrNull; hands on to kotlin-stdlib.
package text;

import kotlin.text.StringsKt;

public final class NumberParsing {
    public static Long parseLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
