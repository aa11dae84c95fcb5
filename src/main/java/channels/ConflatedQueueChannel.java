/*
 * Adds an overflow policy to QueueChannel's fixed capacity; this class only stores the policy.
 */
package channels;

/**
 * A buffered channel that drops a value by its policy instead of waiting when full.
 */
public class ConflatedQueueChannel extends QueueChannel {
    public final OverflowPolicy onBufferOverflow;

    public ConflatedQueueChannel(int capacity, OverflowPolicy onBufferOverflow) {
        super(capacity);
        this.onBufferOverflow = onBufferOverflow;
    }
}
