/*
 * Orders objects by a series of keys: each selector maps an object to a Comparable, and the first
 * selector that gives different values decides the order.
 */
package comparisons;

import functions.UnaryFunction;

import java.util.Comparator;

/**
 * Compares by each selector's Comparable value in turn, null first; a later selector only
 * breaks ties of the earlier ones.
 */
public final class SelectorComparator implements Comparator {
    public final UnaryFunction[] selectors;

    public SelectorComparator(UnaryFunction[] selectors) {
        this.selectors = selectors;
    }

    @Override
    public int compare(Object a, Object b) {
        for (UnaryFunction selector : selectors) {
            Comparable va = (Comparable) selector.invoke(a);
            Comparable vb = (Comparable) selector.invoke(b);
            // The same reference, including both null, counts as a tie, and the next selector is
            // tried.
            if (va == vb) {
                continue;
            }
            // Null sorts before any value: selector values null and 5 give -1.
            if (va == null) {
                return -1;
            }
            if (vb == null) {
                return 1;
            }
            int diff = va.compareTo(vb);
            if (diff != 0) {
                return diff;
            }
        }
        // Objects equal under every selector, or compared with no selectors at all, give 0.
        return 0;
    }
}
