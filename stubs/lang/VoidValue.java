// Stand-in for kotlin.Unit as the optimiser renamed it.
package lang;

import kotlin.Unit;

public final class VoidValue {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
