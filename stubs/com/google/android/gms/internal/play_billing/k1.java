/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: the decode registers (protobuf's ArrayDecoders.Registers). */
package com.google.android.gms.internal.play_billing;

/**
 * Protobuf's Registers also holds an extension registry; this stub has none, so no extension can
 * be looked up through it.
 */
public final class k1 {
    /** The last int decoded. */
    public int a;
    /** The last long decoded. */
    public long b;
    /** The last object decoded (byte string or message). */
    public Object c;
    /** The nesting depth of groups and messages. */
    public int d;
}
