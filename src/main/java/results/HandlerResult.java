package results;

/**
 * The outcome of a handler call; error is null on success.
 */
public final class HandlerResult {
    public final Throwable error;

    public HandlerResult(Throwable error) {
        this.error = error;
    }
}
