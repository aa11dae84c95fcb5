/*
 * Checks WidgetSupport's runtime helpers. These cover channel creation from capacity, overflow
 * policy and flags; merging execution contexts; small list, null and error helpers; freezing an
 * OrderedList; and guardReflection's catching and logging. Each test calls the static helpers
 * directly and compares the results with literal expectations.
 */
package app.widget;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import builders.OrderedList;
import channels.ConflatedQueueChannel;
import channels.OverflowPolicy;
import channels.QueueChannel;
import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;
import elements.Element;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RuntimeHelpersTest {
    /**
     * Two distinct Element subclasses, because combineContexts replaces elements by their class.
     */
    static class A extends Element {}
    static class B extends Element {}

    static final OverflowPolicy S = OverflowPolicy.SUSPEND, O = OverflowPolicy.DROP_OLDEST, L = OverflowPolicy.DROP_LATEST;

    /**
     * Asserts the capacity chosen and the overflow policy kept, where null means a plain
     * QueueChannel rather than a ConflatedQueueChannel.
     */
    static void channel(int capacity, OverflowPolicy policy, int flags, int cap, OverflowPolicy kept) {
        QueueChannel ch = WidgetSupport.createChannel(capacity, policy, flags);
        assertEquals(cap, ch.capacity);
        assertEquals(kept, ch instanceof ConflatedQueueChannel ? ((ConflatedQueueChannel) ch).onBufferOverflow : null);
    }

    /**
     * Folds the context into a list in fold order, so tests can compare both its elements and
     * their order.
     */
    static List elements(ExecutionContext c) {
        return (List) c.fold(new ArrayList(), (acc, e) -> {
            ((List) acc).add(e);
            return acc;
        });
    }

    @Test
    public void createChannel() {
        channel(5, S, 0, 5, null);
        // An ordinary capacity with SUSPEND gives a plain channel, while DROP_LATEST gives a
        // conflated one that keeps the policy.
        channel(5, L, 0, 5, L);
    }

    @Test
    public void createChannelSpecialCapacitiesAndFlags() {
        // Capacity -2 becomes 64 when suspending but 1 otherwise. Capacity -1 becomes a size-1
        // channel that drops the oldest. Capacity 0 stays 0 unless the policy drops.
        // Integer.MAX_VALUE ignores the policy.
        channel(-2, S, 0, 64, null);
        channel(-2, L, 0, 1, L);
        channel(-1, S, 0, 1, O);
        channel(0, S, 0, 0, null);
        channel(0, O, 0, 1, O);
        channel(Integer.MAX_VALUE, L, 0, Integer.MAX_VALUE, null);
        // Flag 1 forces capacity 1 with the given policy, and flag 2 gives a plain channel. With
        // capacity -1, flag 2 still gives 1 dropping the oldest, while flag 3 gives a plain 0.
        channel(5, L, 1, 1, L);
        channel(5, L, 2, 5, null);
        channel(-1, L, 2, 1, O);
        channel(-1, L, 3, 0, null);
        // Capacity -1 with DROP_LATEST and no flags is rejected.
        assertThrows(IllegalArgumentException.class, () -> WidgetSupport.createChannel(-1, L, 0));
    }

    @Test
    public void combineContexts() {
        A a = new A();
        B b = new B();
        // Adding the empty context returns the left context itself.
        assertSame(a, WidgetSupport.combineContexts(a, EmptyExecutionContext.INSTANCE));
        assertEquals(asList(a, b), elements(WidgetSupport.combineContexts(a, b)));
        // an element of the added context replaces the one of the same class
        Element a2 = new A();
        // The replacing a2 is appended after b rather than kept in a's former slot.
        assertEquals(asList(b, a2), elements(WidgetSupport.combineContexts(WidgetSupport.combineContexts(a, b), a2)));
    }

    @Test
    public void collectionAndErrorHelpers() {
        NullPointerException npe = assertThrows(NullPointerException.class, () -> WidgetSupport.checkNotNull(null, "m"));
        assertEquals("m", npe.getMessage());
        assertThrows(ArithmeticException.class, WidgetSupport::throwIndexOverflow);
        Exception e = new Exception();
        // wrapError boxes an exception that throwWrapped rethrows unchanged, and throwWrapped on
        // any other value returns normally.
        assertSame(e, assertThrows(Exception.class, () -> WidgetSupport.throwWrapped(WidgetSupport.wrapError(e))));
        WidgetSupport.throwWrapped("value");
        List list = WidgetSupport.arrayListOf("a", "b");
        list.add("c");
        assertEquals(asList("a", "b", "c"), list);
        // arrayListOf returns a mutable list even when called with no arguments.
        assertTrue(WidgetSupport.arrayListOf().add("a"));
        assertEquals(asList("a", "b"), WidgetSupport.listOfAll("a", "b"));
        assertTrue(WidgetSupport.listOfAll().isEmpty());
        assertEquals(asList("a"), WidgetSupport.singletonListOf("a"));
        assertEquals(-1017931171, WidgetSupport.mixHash(1));
        assertTrue(WidgetSupport.mergeToMap().map.isEmpty());
    }

    @Test
    public void finalizeListFreezes() {
        OrderedList builder = new OrderedList(1);
        builder.add("x");
        builder.add("y");
        // finalizeList freezes the builder in place and returns it with its order kept, and a
        // second freeze is refused.
        assertSame(builder, WidgetSupport.finalizeList(builder));
        assertEquals(asList("x", "y"), builder);
        assertThrows(UnsupportedOperationException.class, () -> builder.add("z"));
        assertThrows(UnsupportedOperationException.class, () -> WidgetSupport.finalizeList(builder));
        // An empty builder is swapped for the shared OrderedList.EMPTY, which is immutable as
        // well.
        assertSame(OrderedList.EMPTY, WidgetSupport.finalizeList(new OrderedList(4)));
        assertThrows(UnsupportedOperationException.class, () -> OrderedList.EMPTY.add("z"));
    }

    @Test
    public void guardReflection() {
        // Returns whatever the action returns. A false result logs the name alone, and a true
        // result logs nothing. A ClassNotFoundException or NoSuchMethodException is caught, logged
        // with its kind as a prefix, and turned into false.
        assertTrue(WidgetSupport.guardReflection("d", () -> true));
        assertFalse(WidgetSupport.guardReflection("off", () -> false));
        assertFalse(WidgetSupport.guardReflection("c", () -> {
            throw new ClassNotFoundException();
        }));
        assertFalse(WidgetSupport.guardReflection("m", () -> {
            throw new NoSuchMethodException();
        }));
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("ReflectionGuard").forEach(l -> logged.add(l.msg));
        assertEquals(asList("off", "ClassNotFound: c", "NoSuchMethod: m"), logged);
    }
}
