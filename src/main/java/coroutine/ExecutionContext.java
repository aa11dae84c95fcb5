package coroutine;

import functions.BinaryFunction;

/**
 * A set of elements, at most one per key.
 */
public interface ExecutionContext {
    /**
     * Applies operation to (accumulator, element) for each element in turn, starting from initial.
     */
    Object fold(Object initial, BinaryFunction operation);

    /**
     * This context without the element of that key.
     */
    ExecutionContext minusKey(Object key);
}
