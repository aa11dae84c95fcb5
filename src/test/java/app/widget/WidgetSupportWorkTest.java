/*
 * Tests WidgetSupport's WorkManager helpers against real in-memory SQLite. cancelWork is checked
 * walking the Dependency table and stopping running work. calculateNextRunTime is checked across
 * its override, backoff, periodic and one-time branches, followed by the readers of foreign key
 * lists and index info. Rows are inserted with raw positional SQL, so the tests depend on the
 * column order of the WorkSpec and Dependency tables.
 */
package app.widget;

import static app.widget.WidgetSupport.calculateNextRunTime;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schema.ForeignKeyRow;
import schema.IndexInfo;
import sqliteframework.FrameworkDatabase;
import workimpl.WorkManagerCore;
import workimpl.WorkProcessor;
import workimpl.WorkRunner;
import workimpl.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class WidgetSupportWorkTest {

    @Test
    public void cancelWorkCancelsDependentsAndStopsWork() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        WorkDatabase database = new WorkDatabase(db);
        // stored states: b depends on a and failed (3); c depends on b and is blocked (4); e depends
        // on a and succeeded (2); d is unrelated
        for (Object[] row : new Object[][]{{"a", 1}, {"b", 3}, {"c", 4}, {"d", 0}, {"e", 2}}) {
            db.execSQL("INSERT INTO WorkSpec VALUES (?, ?)", row);
        }
        db.execSQL("INSERT INTO Dependency VALUES ('b', 'a'), ('c', 'b'), ('e', 'a')");
        WorkProcessor processor = new WorkProcessor();
        WorkRunner runner = new WorkRunner();
        processor.runners.put("a", runner);
        List<String> told = new ArrayList<>();
        WorkScheduler scheduler = told::add;
        // Both a and the blocked c are cancelled, with c reached through the failed b. The
        // finished b and e keep their states, so the walk skips finished work but still visits its
        // dependents.
        WidgetSupport.cancelWork(new WorkManagerCore(database, processor, Arrays.asList(scheduler)), "a");
        WorkSpecStore store = database.u();
        // getState is the stored state plus one: cancelled (5) reads 6
        assertEquals(Arrays.asList(6, 4, 6, 1, 3), Arrays.asList(store.getState("a"), store.getState("b"),
                store.getState("c"), store.getState("d"), store.getState("e")));
        // The running a is marked cancelled, interrupted with stop reason 1 and removed from
        // runners, and only a is passed to the scheduler.
        assertTrue(processor.cancelledIds.contains("a"));
        assertTrue(runner.interrupted);
        assertEquals(1, runner.stopReason);
        assertTrue(processor.runners.isEmpty());
        assertEquals(Arrays.asList("a"), told);
    }

    // backoff delay 30000, initial delay 1000, interval 3600000, last enqueue 10000
    static long next(boolean backedOff, int attempts, int policy, int periods, boolean periodic, long flex,
            long override) {
        return calculateNextRunTime(backedOff, attempts, policy, 30000, 10000, periods, periodic, 1000, flex,
                3600000, override);
    }

    @Test
    public void calculateNextRunTimeBranches() {
        long none = Long.MAX_VALUE;
        // Policy 0 ends in a NullPointerException.
        assertThrows(NullPointerException.class, () -> next(false, 0, 0, 0, false, 0, none));
        // override: periodic only, at least 15 minutes after the last enqueue after the first period
        assertEquals(5000, next(true, 1, 1, 0, true, 0, 5000));
        // After one period the override is raised to the last enqueue plus 15 minutes, 10000 +
        // 900000 = 910000, while a later override of 2000000 is kept.
        assertEquals(910000, next(true, 1, 1, 1, true, 0, 5000));
        assertEquals(2000000, next(true, 1, 1, 1, true, 0, 2000000));
        // backoff: linear, exponential, capped at 5 hours
        assertEquals(100000, next(true, 3, 2, 0, false, 0, 5000));
        assertEquals(130000, next(true, 3, 1, 0, false, 0, none));
        assertEquals(18010000, next(true, 20, 1, 0, false, 0, none));
        // periodic: flex only delays the first period
        assertEquals(2711000, next(false, 0, 1, 0, true, 900000, none));
        assertEquals(11000, next(false, 0, 1, 0, true, 3600000, none));
        assertEquals(3610000, next(false, 0, 1, 2, true, 900000, none));
        // one-time
        assertEquals(11000, next(false, 0, 1, 0, false, 0, none));
        assertEquals(none, calculateNextRunTime(false, 0, 1, 30000, -1, 0, false, 1000, 0, 3600000, none));
    }

    @Test
    public void schemaReaders() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE p (a INTEGER, b INTEGER, PRIMARY KEY (a, b))");
        db.execSQL("CREATE TABLE q (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE t (x INTEGER REFERENCES q (id), y INTEGER, z INTEGER,"
                + " FOREIGN KEY (y, z) REFERENCES p (a, b))");
        List<String> rows = new ArrayList<>();
        // reversed, so the reader has to sort them back
        Cursor cursor = db.rawQuery("SELECT * FROM pragma_foreign_key_list(?) ORDER BY id DESC, seq DESC",
                new String[]{"t"});
        for (Object o : WidgetSupport.readForeignKeyRows(cursor)) {
            ForeignKeyRow row = (ForeignKeyRow) o;
            rows.add(row.id + "" + row.seq + row.from + row.to);
        }
        // Rows come back sorted by id, then seq: constraint 0 is the (y, z) pair and constraint 1
        // is the single x column.
        assertEquals(Arrays.asList("00ya", "01zb", "10xid"), rows);
        Cursor none = db.rawQuery("PRAGMA foreign_key_list(q)", null);
        // A table without foreign keys gives an empty list.
        assertTrue(WidgetSupport.readForeignKeyRows(none).isEmpty());

        db.execSQL("CREATE UNIQUE INDEX i ON t (z DESC, x)");
        db.execSQL("CREATE INDEX e ON t (lower(y), y)");
        FrameworkDatabase framework = new FrameworkDatabase(db);
        // Columns and orders follow the index definition, DESC included.
        IndexInfo info = WidgetSupport.readIndexInfo(framework, "i", true);
        assertEquals("i", info.name);
        assertTrue(info.unique);
        assertEquals(Arrays.asList("z", "x"), info.columns);
        assertEquals(Arrays.asList("DESC", "ASC"), info.orders);
        // The expression column lower(y) has no name and is left out, leaving only y.
        assertEquals(Arrays.asList("y"), WidgetSupport.readIndexInfo(framework, "e", false).columns);
    }
}
