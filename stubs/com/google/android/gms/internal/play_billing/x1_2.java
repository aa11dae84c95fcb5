/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a repeated int field's list (protobuf's IntArrayList). */
package com.google.android.gms.internal.play_billing;

public class x1_2 extends z1_2 {
    /**
     * Unlike IntArrayList.addInt, this boxes the value and never checks whether the list may still
     * change.
     */
    public void d(int value) {
        add(value);
    }
}
