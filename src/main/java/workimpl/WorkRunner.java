/*
 * Holds a stop flag and a reason, both volatile, so another thread sees them.
 */
package workimpl;

/**
 * Runs one work; records when it is told to stop.
 */
public class WorkRunner {

    public volatile boolean interrupted;
    public volatile int stopReason;

    public void interrupt(int reason) {
        // The reason is written before the flag, so a thread that sees interrupted as true also
        // sees the reason.
        stopReason = reason;
        interrupted = true;
    }
}
