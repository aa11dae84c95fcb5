/*
 * Holds the WorkDatabase, WorkProcessor and scheduler list that WorkManagerInitializer builds at
 * startup. WidgetSupport.cancelWork reads all three when it cancels a work id.
 */
package workimpl;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class WorkManagerCore {

    public final WorkDatabase database;
    public final WorkProcessor processor;
    /**
     * WorkSchedulers, each told when work is cancelled.
     */
    public final List schedulers;

    public WorkManagerCore(WorkDatabase database, WorkProcessor processor, List schedulers) {
        this.database = database;
        this.processor = processor;
        this.schedulers = schedulers;
    }
}
