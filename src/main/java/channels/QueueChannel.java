/*
 * Stores only the buffer capacity, which is fixed at construction.
 */
package channels;

/**
 * A channel with a buffer of capacity values; senders wait when it is full.
 */
public class QueueChannel {
    public final int capacity;

    public QueueChannel(int capacity) {
        this.capacity = capacity;
    }
}
