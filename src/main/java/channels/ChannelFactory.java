/*
 * Holds channel defaults; the private constructor stops it from being instantiated.
 */
package channels;

public final class ChannelFactory {
    /**
     * Capacity of a buffered channel created without an explicit size.
     */
    public static final int defaultCapacity = 64;

    private ChannelFactory() {
    }
}
