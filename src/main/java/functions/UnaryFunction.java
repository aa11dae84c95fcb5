/*
 * A one-argument function; SelectorComparator uses it to pick sort keys.
 */
package functions;

public interface UnaryFunction {
    Object invoke(Object argument);
}
