/*
 * A two-argument callback, used for example as the fold step over contexts.
 */
package functions;

public interface BinaryFunction {
    Object apply(Object first, Object second);
}
