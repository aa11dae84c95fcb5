/*
 * A single element is a context by itself, so a lone element needs no wrapper. Its key is its
 * runtime class, so two instances of one class share a key and replace each other.
 */
package elements;

import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;

import functions.BinaryFunction;

/**
 * A context of one element, keyed by the element's class.
 */
public abstract class Element implements ExecutionContext {
    public Object getKey() {
        return getClass();
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return operation.apply(initial, this);
    }

    @Override
    public ExecutionContext minusKey(Object key) {
        return getKey().equals(key) ? EmptyExecutionContext.INSTANCE : this;
    }
}
