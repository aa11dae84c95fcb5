/* Stand-in for Flutter's generated GeneratedPluginRegistrant. The app's Flutter plugins are not
 * here, so it registers none; it records on the engine that it ran. */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    /**
     * The generated registrant adds each plugin through getPlugins().add and logs failures; this
     * one only adds its own class to the engine's list.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.registrants.add(GeneratedPluginRegistrant.class);
    }
}
