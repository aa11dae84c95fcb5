/*
 * fail always throws ProtoParseException and never returns normally.
 */
package proto;

public final class ProtoErrors {
    private ProtoErrors() {
    }

    public static void fail(String message) {
        throw new ProtoParseException(message);
    }
}
