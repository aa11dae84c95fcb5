/*
 * Delivers a failed font load later: run reports a null typeface to the callback.
 */
package fonts;

import android.graphics.Typeface;

import app.widget.WidgetSupport;

/**
 * Posted by WidgetSupport.scheduleRefresh: tells the callback that no typeface came.
 */
public class FontFailRunnable implements Runnable {
    public final WidgetSupport callback;

    public FontFailRunnable(WidgetSupport callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The cast picks the Typeface overload of onFontLoaded for a null argument.
        callback.onFontLoaded((Typeface) null);
    }
}
