// Stand-in for androidx.collection's ArrayMap as Firebase uses it: an ordered string map.
package collection;

import java.util.LinkedHashMap;

public final class CompactMap extends LinkedHashMap<String, String> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
