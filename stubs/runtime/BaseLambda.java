// Stand-in for kotlin.jvm.internal.Lambda as the optimiser renamed it; hands on to kotlin-stdlib.
package runtime;

import kotlin.jvm.internal.Lambda;

public abstract class BaseLambda extends Lambda<Object> {
    public BaseLambda(int arity) {
        super(arity);
    }
}
