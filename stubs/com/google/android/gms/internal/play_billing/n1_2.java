/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: an immutable byte string (protobuf's ByteString). */
package com.google.android.gms.internal.play_billing;

import java.util.Arrays;

public final class n1_2 {
    public static final n1_2 i = new n1_2(new byte[0]);

    private final byte[] bytes;

    private n1_2(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Copies length bytes of data from offset. */
    public static n1_2 f(byte[] data, int offset, int length) {
        // Arrays.copyOfRange pads with zeros when offset + length runs past the end, where
        // ByteString.copyFrom throws IndexOutOfBoundsException.
        return new n1_2(Arrays.copyOfRange(data, offset, offset + length));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
