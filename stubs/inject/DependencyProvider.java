// Stand-in for Firebase's injected dependency type as the optimiser renamed it (optimiser leftover).
package inject;

public interface DependencyProvider {}
