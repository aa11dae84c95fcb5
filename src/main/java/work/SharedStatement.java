/*
 * Reuses one compiled statement across callers. acquire hands out the shared statement when it is
 * free and otherwise compiles a separate one; release frees only the shared one.
 */
package work;

import android.database.sqlite.SQLiteDatabase;

import sqliteframework.FrameworkStatement;

/**
 * One compiled statement that callers take in turn; a caller that finds it taken gets a fresh one.
 */
public final class SharedStatement {

    private final SQLiteDatabase db;
    private final String sql;
    private FrameworkStatement statement;
    private boolean inUse;

    public SharedStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    public synchronized FrameworkStatement acquire() {
        if (inUse) {
            // If the shared statement is already taken, a separate one is compiled instead of
            // waiting, so concurrent callers never share bindings.
            return new FrameworkStatement(db.compileStatement(sql));
        }
        inUse = true;
        if (statement == null) {
            statement = new FrameworkStatement(db.compileStatement(sql));
        }
        return statement;
    }

    public synchronized void release(FrameworkStatement released) {
        // A separately compiled statement is ignored here, so releasing it cannot free the shared
        // one.
        if (released == statement) {
            inUse = false;
        }
    }
}
