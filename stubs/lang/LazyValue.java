// Stand-in for kotlin.Lazy as the optimiser renamed it; hands on to kotlin-stdlib's lazy().
package lang;

import functions.ValueSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyValue {
    private final Lazy<Object> lazy;

    public LazyValue(ValueSupplier supplier) {
        lazy = LazyKt.lazy(supplier::get);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
