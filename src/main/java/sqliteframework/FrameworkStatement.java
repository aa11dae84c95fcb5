/*
 * A thin wrapper over one compiled SQLiteStatement.
 */
package sqliteframework;

import android.database.sqlite.SQLiteStatement;

public final class FrameworkStatement {

    public final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Takes the value before the index, the reverse of bindString; indexes start at 1.
     */
    public void bindValue(String value, int index) {
        statement.bindString(index, value);
    }

    /**
     * Returns the number of rows changed.
     */
    public int executeUpdate() {
        return statement.executeUpdateDelete();
    }
}
