// Stand-in for the optimiser's rename of kotlin.text.StringsKt; hands on to kotlin-stdlib.
package b4;

import kotlin.text.StringsKt;

public final class b_2 {
    public static boolean T(String text, String part) {
        return StringsKt.contains(text, part, false);
    }

    public static boolean U(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
