/*
 * Holds SQL that runs with no bound arguments.
 */
package sqlite;

/**
 * SQL text without arguments.
 */
public final class SimpleQuery {

    public final String sql;

    public SimpleQuery(String sql) {
        this.sql = sql;
    }
}
