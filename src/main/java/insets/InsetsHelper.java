/*
 * Both paths make the same setDecorFitsSystemWindows call; with enabled true, the framework fits
 * the content inside the system bars.
 */
package insets;

import android.view.Window;

/**
 * The inset paths of WidgetSupport.setImmersiveMode for API 35 and API 30.
 */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void applyApi35(Window window, boolean enabled) {
        window.setDecorFitsSystemWindows(enabled);
    }

    public static void applyApi30(Window window, boolean enabled) {
        window.setDecorFitsSystemWindows(enabled);
    }
}
