/*
 * A singleton: the private constructor leaves INSTANCE as the only value, so callers can compare
 * by identity.
 */
package core;

/**
 * The single value a callback returns when it has no result.
 */
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}
