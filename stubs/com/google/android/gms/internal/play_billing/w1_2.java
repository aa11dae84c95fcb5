/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a message (protobuf's GeneratedMessageLite). */
package com.google.android.gms.internal.play_billing;

/**
 * GeneratedMessageLite starts with the shared empty unknown-field set; here each message gets its
 * own set.
 */
public class w1_2 {
    /** Every field l2_2 reads lands here. */
    public final v2_2 unknownFields = v2_2.b();
    public boolean immutable;
}
