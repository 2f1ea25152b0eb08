// Stand-in for Firebase's deferred-provider handler (optimiser leftover).
package handlers;

public interface ProviderHandler {}
