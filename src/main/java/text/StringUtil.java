/*
 * concat joins the parts with an empty separator.
 */
package text;

import android.text.TextUtils;

public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String... parts) {
        return TextUtils.join("", parts);
    }
}
