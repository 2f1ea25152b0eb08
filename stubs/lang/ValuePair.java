// Stand-in for kotlin.Pair as the optimiser renamed it: two values.
package lang;

public class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
