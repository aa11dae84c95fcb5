/*
 * Signals an unexpected case, as ContextLambda does for an unknown kind.
 */
package errors;

/**
 * Thrown when a value matches none of the branches that were meant to cover every case.
 */
public class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException() {
    }
}
