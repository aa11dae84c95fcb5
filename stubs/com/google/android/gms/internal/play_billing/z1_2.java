/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a repeated field's list (protobuf's Internal.ProtobufList). */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

/**
 * A plain ArrayList: ProtobufList's makeImmutable and isModifiable are missing, so it never
 * becomes read-only.
 */
public class z1_2 extends ArrayList<Object> {
}
