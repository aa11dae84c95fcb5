/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a message's unknown fields (protobuf's UnknownFieldSetLite). */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public final class v2_2 {
    /** The tags, in the order read. */
    public final List<Integer> tags = new ArrayList<>();
    /** The value of each tag: Long, Integer, n1_2, or v2_2 for a group. */
    public final List<Object> values = new ArrayList<>();

    public static v2_2 b() {
        return new v2_2();
    }

    /**
     * Unlike UnknownFieldSetLite.storeField, this never checks mutability, so it keeps adding
     * fields after the message is made immutable; the library throws
     * UnsupportedOperationException.
     */
    public void c(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
