// Stand-in for Firebase's Provider (optimiser leftover).
package inject;

public interface ValueProvider {
    Object get();
}
