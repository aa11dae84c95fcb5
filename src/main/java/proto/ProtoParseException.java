/*
 * Unchecked, so parsing code need not declare it.
 */
package proto;

/**
 * Malformed protocol buffer input.
 */
public class ProtoParseException extends RuntimeException {
    public ProtoParseException(String message) {
        super(message);
    }
}
