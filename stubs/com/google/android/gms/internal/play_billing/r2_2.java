/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a message schema (protobuf's Schema). */
package com.google.android.gms.internal.play_billing;

/**
 * Protobuf's Schema also declares writing, sizing, equality, merging and initialization checks;
 * this one only creates, freezes and parses messages.
 */
public interface r2_2 {
    /** A new, empty message. */
    w1_2 a();

    /** Makes message immutable. */
    void b(Object message);

    /** Parses the fields in data from start to end into message. */
    void g(Object message, byte[] data, int start, int end, k1 state);
}
