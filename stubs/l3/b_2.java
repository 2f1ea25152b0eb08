// Stand-in for the optimiser's rename of kotlin.Pair.
package l3;

import lang.ValuePair;

public final class b_2 extends ValuePair {
    public b_2(Object first, Object second) {
        super(first, second);
    }
}
