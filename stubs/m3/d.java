// Stand-in for the optimiser's rename of kotlin.collections.CollectionsKt.listOf(vararg); hands on to kotlin-stdlib.
package m3;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class d {
    public static List O(Object[] items) {
        return ArraysKt.asList(items);
    }
}
