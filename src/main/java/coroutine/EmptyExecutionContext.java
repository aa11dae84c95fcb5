/*
 * The context with no elements: folding returns initial untouched, and removing any key changes
 * nothing. CombinedContext.plus checks for INSTANCE by identity.
 */
package coroutine;

import functions.BinaryFunction;

public final class EmptyExecutionContext implements ExecutionContext {
    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();

    private EmptyExecutionContext() {
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return initial;
    }

    @Override
    public ExecutionContext minusKey(Object key) {
        return this;
    }
}
