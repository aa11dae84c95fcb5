/*
 * Callback that each entry of WorkManagerCore.schedulers receives with a cancelled work id.
 */
package workimpl;

public interface WorkScheduler {

    /**
     * Drops any scheduled run of the work with this id.
     */
    void cancel(String workSpecId);
}
