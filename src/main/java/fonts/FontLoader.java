/*
 * Loads a typeface from a raw font resource by copying it to a temporary file and building the
 * typeface from that path. It then reports the outcome to an optional callback.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.widget.WidgetSupport;

import java.io.File;

public final class FontLoader {
    private FontLoader() {
    }

    /**
     * Copies the font resource id to a temporary file, which is deleted once the typeface is
     * made. Null on failure. A non-null callback hears onFontLoaded(typeface) on success and
     * scheduleRefresh() on failure. value, style and fromLayout are not needed for a single font
     * file.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, WidgetSupport callback,
            boolean fromLayout) {
        Typeface typeface = null;
        // If no temporary file can be made, there is no typeface; the callback is still told,
        // through scheduleRefresh.
        File file = WidgetSupport.createTempFontFile(context);
        if (file != null) {
            try {
                if (WidgetSupport.copyRawResourceToFile(file, context.getResources(), id)) {
                    // Runs only when the copy reports success, so a failed copy is never parsed.
                    typeface = Typeface.createFromFile(file.getPath());
                }
            } catch (RuntimeException e) {
                // a missing resource or an unreadable font file
                typeface = null;
            } finally {
                // In finally, so the temporary file never outlives the call, whether copying or
                // parsing threw.
                file.delete();
            }
        }
        if (callback != null) {
            if (typeface != null) {
                callback.onFontLoaded(typeface);
            } else {
                callback.scheduleRefresh();
            }
        }
        // The callback and the caller get the same typeface, which is null when any step failed.
        return typeface;
    }
}
