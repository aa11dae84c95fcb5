/* Stand-in for the Flutter engine that plugins are registered with; it records which registrants ran. */
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Flutter's engine needs a Context and offers plugins through getPlugins(); this stub has neither,
 * only the registrants list.
 */
public class FlutterEngine {
    /** The registrant classes that registered with this engine. */
    public final List<Class<?>> registrants = new ArrayList<>();
}
