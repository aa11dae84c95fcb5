/*
 * Unchecked so it can escape ContentProvider.onCreate, which cannot declare checked exceptions.
 */
package errors;

/**
 * Unchecked failure of app startup, wrapping its cause.
 */
public final class InitializationFailure extends RuntimeException {

    public InitializationFailure(Throwable cause) {
        super(cause);
    }
}
