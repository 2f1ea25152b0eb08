// Stand-in for a data source type (optimiser leftover).
package source;

public interface DataSource {}
