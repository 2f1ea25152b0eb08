// Stand-in for the optimiser's rename of kotlin.collections.MapsKt.mapOf: an ordered map of the pairs.
package m3;

import java.util.LinkedHashMap;
import java.util.Map;

import l3.b_2;

public final class n_2 {
    public static Map G(b_2... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (b_2 pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
