/*
 * Wraps WorkManager's WorkSpec table: a shared compiled statement that cancels work by id, and a
 * lookup of a work item's state by id.
 */
package app.widget;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import work.SharedStatement;

/**
 * Reads and writes the WorkSpec table.
 */
public final class WorkSpecStore {

    public final WorkDatabase database;
    /**
     * Sets the work whose id is bound at index 1 to state 5, cancelled.
     */
    public final SharedStatement setStateStatement;

    public WorkSpecStore(WorkDatabase database) {
        this.database = database;
        // The statement is compiled on first acquire and shared; a caller binds the id at index 1
        // and must release it afterwards.
        setStateStatement = new SharedStatement(database.db, "UPDATE WorkSpec SET state = 5 WHERE id = ?");
    }

    /**
     * The work's state as cancelWork compares it: the stored state plus one (1 enqueued, 2 running,
     * 3 succeeded, 4 failed, 5 blocked, 6 cancelled), or 0 when there is no such work.
     */
    public int getState(String id) {
        Cursor cursor = database.db.rawQuery("SELECT state FROM WorkSpec WHERE id = ?", new String[]{id});
        try {
            // Adding one keeps 0 free to mean no row: a stored 5 reads as 6, cancelled, and an
            // unknown id reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 0;
        } finally {
            cursor.close();
        }
    }
}
