// Stand-in for the optimiser's rename of kotlin.jvm.internal.Intrinsics; hands on to kotlin-stdlib.
package u3;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
