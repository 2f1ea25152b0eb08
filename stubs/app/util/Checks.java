// Stand-in for the optimiser's rename of kotlin.jvm.internal.Intrinsics; hands on to kotlin-stdlib.
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
