// Stand-in for the optimiser's rename of kotlin.collections.CollectionsKt.listOf(vararg); hands on to kotlin-stdlib.
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class CollectionUtils {
    public static <T> List<T> asList(T[] items) {
        return ArraysKt.asList(items);
    }
}
