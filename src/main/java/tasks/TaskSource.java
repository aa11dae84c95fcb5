/*
 * Each setter stores its value in a public field, and a later call overwrites an earlier one.
 */
package tasks;

/**
 * The producing side of a task: it keeps the result or the exception it is completed with.
 */
public class TaskSource {
    public Object result;
    public Exception exception;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
