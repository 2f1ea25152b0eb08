// Stand-in for the optimiser's rename of Kotlin's string-template concatenation.
package util;

public final class FileNames {
    public static String format(String prefix, int value) {
        return prefix + value;
    }
}
