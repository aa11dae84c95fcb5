/*
 * Wraps the map it is given; the map is not copied here.
 */
package prefs;

import java.util.Map;

/**
 * Preference entries, keyed by preference name.
 */
public final class PreferenceMap {
    public final Map map;

    public PreferenceMap(Map map) {
        this.map = map;
    }
}
