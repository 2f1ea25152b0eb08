// Stand-in for the optimiser's rename of kotlin.collections.CollectionsKt.listOf(element); hands on to kotlin-stdlib.
package util;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NotificationHelper {
    public static List listOf(Object item) {
        return CollectionsKt.listOf(item);
    }
}
