// Stand-in for a Callable-like task (optimiser leftover).
package support;

public interface ResultTask {
    Object compute() throws Exception;
}
