/* Stand-in for the Flutter engine (FlutterEngine) that plugins are registered with; it records which registrants ran. */
package engine;

import java.util.ArrayList;
import java.util.List;

public class PluginEngine {
    /** The registrant classes that registered with this engine. */
    public final List<Class<?>> registrants = new ArrayList<>();
}
