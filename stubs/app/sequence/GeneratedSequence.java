// Stand-in for kotlin.sequences' GeneratorSequence as the optimiser flattened it: the first item comes
// from initialValue, each next one from nextValue's target.
package app.sequence;

import androidx.activity.u;
import kotlin.jvm.functions.Function0;

public final class GeneratedSequence {
    public final Function0<Object> initialValue;
    public final Next nextValue;

    public GeneratedSequence(Function0<Object> initialValue, u next) {
        this.initialValue = initialValue;
        this.nextValue = new Next(next);
    }

    /** The next-value function, as a bound reference to its target. */
    public static final class Next {
        public final u target;

        public Next(u target) {
            this.target = target;
        }
    }
}
