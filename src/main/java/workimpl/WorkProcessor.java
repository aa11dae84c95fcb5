/*
 * Keeps per-id bookkeeping for stopping work: cancelledIds records cancelled ids, and runners
 * holds the running WorkRunners. As WidgetSupportWorkTest shows, cancelling adds the id, removes
 * its runner through cleanUpWorker and hands that runner to interrupt.
 */
package workimpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WorkProcessor {

    public static final String TAG = "WM-Processor";

    /**
     * Guards cancelledIds and runners.
     */
    public final Object lock = new Object();
    public final Set<String> cancelledIds = new HashSet<>();
    /**
     * The WorkRunner of each running work, by work id; filled by whoever starts the work.
     */
    public final Map<String, WorkRunner> runners = new HashMap<>();

    /**
     * Removes and returns the runner of id, or null when none runs.
     */
    public WorkRunner cleanUpWorker(String id) {
        return runners.remove(id);
    }

    /**
     * Static and null-tolerant, so the null that cleanUpWorker returns for work that isn't running
     * can be passed straight in.
     */
    public static void interrupt(String id, WorkRunner runner, int reason) {
        if (runner != null) {
            runner.interrupt(reason);
        }
    }
}
