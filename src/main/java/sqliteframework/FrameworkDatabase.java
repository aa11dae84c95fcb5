/*
 * A thin wrapper over SQLiteDatabase; query runs the SQL as it is and passes null for the
 * arguments.
 */
package sqliteframework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sqlite.SimpleQuery;

public final class FrameworkDatabase {

    public final SQLiteDatabase db;

    public FrameworkDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor query(SimpleQuery query) {
        return db.rawQuery(query.sql, null);
    }
}
