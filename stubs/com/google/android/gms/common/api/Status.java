/* Stand-in for Google Play services' Status (com.google.android.gms.common.api.Status): a status code and an optional resolution. */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Play services' Status also has isSuccess, getResolution and startResolutionForResult and is
 * Parcelable; this stub has only the two public fields.
 */
public final class Status {
    /** The status code; at most 0 is success. */
    public int g;
    /** The resolution the user can start, or null. */
    public PendingIntent i;

    public Status(int statusCode, PendingIntent resolution) {
        g = statusCode;
        i = resolution;
    }
}
