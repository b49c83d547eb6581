/*
 * Factory for a StringBuilder that already holds the given prefix.
 */
package app.text;

/**
 * Starts a StringBuilder with a prefix, e.g. start("0").append(7) gives "07".
 */
public final class StringPrefixBuilder {

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }
}
