/*
 * SUSPEND makes the sender wait; the two DROP policies discard a value so the sender never blocks.
 */
package channels;

/**
 * What a full channel does with a new value: wait for room, drop the oldest, or drop the new one.
 */
public enum OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
