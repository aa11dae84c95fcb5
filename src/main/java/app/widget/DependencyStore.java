/*
 * Looks up, in the WorkManager database, the work items that wait on a given prerequisite and
 * returns their ids.
 */
package app.widget;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Dependency table.
 */
public final class DependencyStore {

    public final WorkDatabase database;

    public DependencyStore(WorkDatabase database) {
        this.database = database;
    }

    /**
     * Ids of the work that has id as a prerequisite.
     */
    public List<String> getDependentWorkIds(String id) {
        // The id is bound as an argument rather than spliced into the SQL; each dependent work
        // item gives one row, in no order fixed by the query.
        Cursor cursor = database.db.rawQuery("SELECT work_spec_id FROM Dependency WHERE prerequisite_id = ?",
                new String[]{id});
        try {
            List<String> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }
}
