/* Stand-in for WorkManager's androidx.work.impl.WorkDatabase (a Room database): only the two tables
   that work cancellation reads and writes, WorkSpec (id, state) and Dependency (work_spec_id,
   prerequisite_id), kept in a real SQLiteDatabase. */
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

import app.widget.DependencyStore;
import app.widget.WorkSpecStore;

public class WorkDatabase {

    public final SQLiteDatabase db;
    private final WorkSpecStore workSpecStore;
    private final DependencyStore dependencyStore;

    /**
     * Creates the two tables if the database lacks them.
     */
    public WorkDatabase(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS WorkSpec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Dependency (work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL)");
        workSpecStore = new WorkSpecStore(this);
        dependencyStore = new DependencyStore(this);
    }

    public WorkSpecStore u() {
        return workSpecStore;
    }

    public DependencyStore f() {
        return dependencyStore;
    }

    /**
     * Room checks here that no suspending transaction is open; there is none in this stand-in.
     */
    public void b() {
    }

    /**
     * This stub opens a plain SQLite transaction on any thread, whereas Room's beginTransaction
     * throws on the main thread unless main-thread queries are allowed.
     */
    public void c() {
        db.beginTransaction();
    }

    public void p() {
        db.setTransactionSuccessful();
    }

    public void k() {
        db.endTransaction();
    }
}
