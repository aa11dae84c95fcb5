/*
 * Holds the two registerReceiver calls that need newer APIs, so the caller can pick one by SDK
 * level. Both pass no permission and no handler.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Version-specific receiver registration for WidgetSupport.registerReceiverCompat.
 */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    /**
     * API 33 requires an export flag; exported matches what the older paths do.
     */
    public static void registerApi33(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    public static void registerApi26(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Passes no flags, so no export choice is made.
        context.registerReceiver(receiver, filter, null, null, 0);
    }
}
