// Stand-in for the optimiser's rename of kotlin.text.StringsKt; hands on to kotlin-stdlib.
package app.util;

import kotlin.text.StringsKt;

public final class Texts {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
