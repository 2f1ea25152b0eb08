// Stand-in for emoji2's FontProviderHelper (optimiser leftover).
package provider;

public final class FontProviderHelper {}
