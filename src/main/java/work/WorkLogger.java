/*
 * A single shared logger; debug writes through android.util.Log at debug level.
 */
package work;

import android.util.Log;

public final class WorkLogger {

    private static final WorkLogger logger = new WorkLogger();

    public static WorkLogger get() {
        return logger;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
