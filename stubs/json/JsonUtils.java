// Stand-in for the optimiser's rename of kotlin.jvm.internal.Intrinsics; hands on to kotlin-stdlib.
package json;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static void prepare(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void log(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
