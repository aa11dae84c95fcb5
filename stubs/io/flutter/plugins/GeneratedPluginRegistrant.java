/* Stand-in for Flutter's generated GeneratedPluginRegistrant. The app's Flutter plugins are not
 * here, so it registers none; it records on the engine that it ran. */
package io.flutter.plugins;

import engine.PluginEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginEngine flutterEngine) {
        flutterEngine.registrants.add(GeneratedPluginRegistrant.class);
    }
}
