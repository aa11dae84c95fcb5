/* Stand-in for an internal protobuf runtime class of the Google Play Billing library: a message schema (protobuf's MessageSchema). This one knows no fields, so every field is
 * read into the message's unknown fields through WidgetSupport.readUnknownField. */
package com.google.android.gms.internal.play_billing;

import app.widget.WidgetSupport;

import proto.ProtoErrors;

public class l2_2 implements r2_2 {
    @Override
    public w1_2 a() {
        return new w1_2();
    }

    @Override
    public void b(Object message) {
        ((w1_2) message).immutable = true;
    }

    @Override
    public void g(Object message, byte[] data, int start, int end, k1 state) {
        t(message, data, start, end, 0, state);
    }

    /**
     * Reads fields from position until limit, or, when endGroupTag is not 0, until that tag,
     * returning the position after it. A message must end exactly at limit; a group must meet its
     * end tag within limit.
     */
    public int t(Object message, byte[] data, int position, int limit, int endGroupTag, k1 state) {
        v2_2 unknownFields = ((w1_2) message).unknownFields;
        int tag = 0;
        while (position < limit) {
            position = WidgetSupport.readVarint32(data, position, state);
            tag = state.a;
            if (tag == endGroupTag && endGroupTag != 0) {
                break;
            }
            position = WidgetSupport.readUnknownField(tag, data, position, limit, unknownFields, state);
        }
        if (endGroupTag == 0 ? position != limit : position > limit || tag != endGroupTag) {
            ProtoErrors.fail("Failed to parse the message.");
        }
        return position;
    }
}
