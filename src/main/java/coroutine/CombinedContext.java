/*
 * A linked chain of context elements that grows to the right. fold visits left before element, so
 * elements come out in the order they were added. minusKey rebuilds only the part it has to
 * change.
 */
package coroutine;

import elements.Element;

import functions.BinaryFunction;

/**
 * The elements of left plus element, whose key left does not hold.
 */
public final class CombinedContext implements ExecutionContext {
    public final ExecutionContext left;
    public final Element element;

    public CombinedContext(ExecutionContext left, Element element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return operation.apply(left.fold(initial, operation), element);
    }

    @Override
    public ExecutionContext minusKey(Object key) {
        if (element.getKey().equals(key)) {
            return left;
        }
        ExecutionContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            // Nothing was removed on the left, so this same object is returned and callers can
            // detect no change by identity.
            return this;
        }
        // Rebuilt through plus, so removing A from (A, B) leaves just B rather than a combined
        // node over an empty left.
        return plus(newLeft, element);
    }

    /**
     * left with element added last; element alone when left is empty.
     */
    public static ExecutionContext plus(ExecutionContext left, Element element) {
        return left == EmptyExecutionContext.INSTANCE ? element : new CombinedContext(left, element);
    }
}
