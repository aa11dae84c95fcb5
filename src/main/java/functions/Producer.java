/*
 * A supplier that may throw ClassNotFoundException or NoSuchMethodException, which callers must
 * handle.
 */
package functions;

public interface Producer {
    Object produce() throws ClassNotFoundException, NoSuchMethodException;
}
