/*
 * Checks CallbackHandler, whose int constructor argument picks what invoke does: return a random
 * code, log a handler result, let only a TaskElement through, or supply a sort key to
 * SelectorComparator.
 */
package app.logo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import collections.CollectionUtils;
import comparisons.SelectorComparator;
import core.NoResult;
import elements.Element;
import functions.UnaryFunction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import results.HandlerResult;
import tasks.TaskElement;

@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerTest {
    @Test
    public void randomCodeIsAbove16Bits() {
        // The check is repeated because the code is random; a single draw at or below 65535 fails
        // the test.
        for (int i = 0; i < 100; i++) {
            assertTrue((Integer) new CallbackHandler(2).invoke(null) > 65535);
        }
    }

    @Test
    public void handlerResultsLogOnlyErrors() {
        for (int kind = 3; kind <= 5; kind++) {
            assertSame(NoResult.INSTANCE, new CallbackHandler(kind).invoke(new HandlerResult(null)));
            assertSame(NoResult.INSTANCE, new CallbackHandler(kind).invoke(new HandlerResult(new Exception("e" + kind))));
        }
        // Six results were passed in, but only the three carrying an exception were logged, in
        // kind order, so the first entry comes from kind 3.
        ShadowLog.LogItem[] logged = ShadowLog.getLogsForTag("IN_APP_PURCHASE").toArray(new ShadowLog.LogItem[0]);
        assertEquals(3, logged.length);
        assertEquals(android.util.Log.ERROR, logged[0].type);
        assertEquals("userSelectedalternativeBilling handler error: java.lang.Exception: e3", logged[0].msg);
    }

    @Test
    public void onlyTaskElementPasses() {
        TaskElement task = new TaskElement();
        assertSame(task, new CallbackHandler(6).invoke(task));
        assertNull(new CallbackHandler(6).invoke(new Element() {}));
    }

    @Test
    public void secondaryCodesSortAfterTheRest() {
        // The comparator orders by the first handler's value and breaks ties with the second; the
        // expected order puts UA-05 and UA-43 ahead of UA-30 and UA-40.
        SelectorComparator byGroupThenCode = new SelectorComparator(new UnaryFunction[]{new CallbackHandler(0), new CallbackHandler(1)});
        assertEquals(asList("UA-05", "UA-43", "UA-30", "UA-40"),
                CollectionUtils.sortedWith(asList("UA-40", "UA-43", "UA-30", "UA-05"), byGroupThenCode));
    }
}
