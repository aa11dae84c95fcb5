/*
 * Lets a failure fill a slot that normally holds a value.
 */
package tuples;

/**
 * A failed result: carries the exception in place of a value.
 */
public final class ErrorWrapper {
    public final Throwable exception;

    public ErrorWrapper(Throwable exception) {
        this.exception = exception;
    }
}
