// Stand-in for kotlin.jvm.functions.Function0 as the optimiser renamed it.
package functions;

public interface ValueSupplier {
    Object get();
}
