/*
 * Tracing helpers that are safe to call on any API level.
 */
package tracing;

import android.os.Build;
import android.os.Trace;

public final class TraceHelper {

    /**
     * Trace.isEnabled exists from API 29; older devices report tracing as off.
     */
    public static boolean isEnabled() {
        // The SDK check runs first, so Trace.isEnabled is never called below API 29.
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    /**
     * Cuts a trace section name to the platform's limit of 127 characters.
     */
    public static String sectionLabel(String name) {
        // A 200-character name keeps its first 127 characters; shorter names pass through
        // unchanged.
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
