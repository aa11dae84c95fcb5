/*
 * Reads the widget data from one private preferences file. Numbers are stored as longs, while
 * region lists and per-region states are JSON strings parsed into StatusPair values. Every reader
 * treats a missing key as empty rather than failing.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tuples.StatusPair;

/**
 * Reads the widget data the app stores in SharedPreferences "HomeWidgetPreferences".
 */
public final class WidgetData {
    public static SharedPreferences widgetPrefs(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Numbers are stored as longs; null when the key is absent.
     */
    public static Long readLong(Context context, String key) {
        SharedPreferences prefs = widgetPrefs(context);
        // contains is checked first, so an absent key gives null rather than the default 0.
        return prefs.contains(key) ? Long.valueOf(prefs.getLong(key, 0L)) : null;
    }

    /**
     * w_regions, a JSON array of {"iso","label"}, as StatusPair(iso, label) in stored order.
     * Missing or unreadable JSON gives an empty list.
     */
    public static List readRegions(Context context) {
        ArrayList regions = new ArrayList();
        String json = widgetPrefs(context).getString("w_regions", null);
        if (json == null) {
            return regions;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject region = array.getJSONObject(i);
                // optString gives an empty string for a missing field instead of throwing.
                regions.add(new StatusPair(region.optString("iso"), region.optString("label")));
            }
        } catch (JSONException e) {
            // One malformed element discards the whole list, not just that entry, and a fresh
            // empty list is returned.
            return new ArrayList();
        }
        return regions;
    }

    /**
     * w_states, a JSON object iso -> {"alert","since"}, as iso -> StatusPair(Boolean alert,
     * Long since epoch seconds). Missing or unreadable JSON gives an empty map.
     */
    public static Map readStates(Context context) {
        // A HashMap, so iterating it does not give the order the regions were stored in.
        HashMap states = new HashMap();
        String json = widgetPrefs(context).getString("w_states", null);
        if (json == null) {
            return states;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> isos = object.keys();
            while (isos.hasNext()) {
                String iso = isos.next();
                JSONObject state = object.getJSONObject(iso);
                // A missing alert reads as false, and a missing since reads as 0.
                states.put(iso, new StatusPair(state.optBoolean("alert"), state.optLong("since")));
            }
        } catch (JSONException e) {
            // As with regions, one malformed entry empties the whole map.
            return new HashMap();
        }
        return states;
    }

    /**
     * Closes the cursor after cause was thrown; a failure to close is added to cause as
     * suppressed.
     */
    public static void closeFinally(Cursor cursor, Throwable cause) {
        try {
            cursor.close();
        } catch (Throwable closeFailure) {
            // Keeps cause as the error the caller sees and attaches the close failure to it,
            // rather than letting the close failure replace it.
            cause.addSuppressed(closeFailure);
        }
    }
}
