// Stand-in for Google Play services' Preconditions.checkNotEmpty.
package common;

public final class Preconditions {
    public static String checkNotEmpty(String value, Object message) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }
}
