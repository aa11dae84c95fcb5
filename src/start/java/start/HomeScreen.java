/*
 * Renders the three home-screen widgets off-device under Robolectric with native graphics. run
 * loads a JSON file into the widget preferences, place binds and updates each widget through the
 * manifest's provider, and write lays the resulting view out at its dp size and saves a PNG. The
 * preferences must be committed before place, because each provider reads them while handling the
 * update broadcast.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import art.megainet.map.CityWidget;
import art.megainet.map.SmallWidget;
import art.megainet.map.WideWidget;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import support.WidgetData;

/**
 * Runs the widgets as a home screen would: stores the JSON file named by -Dwidgets.data in
 * HomeWidgetPreferences, places one widget of each kind and writes their drawn views to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
    /**
     * Binds widget id to the provider with a size in dp, as a launcher does, then sends the
     * update broadcast to the manifest's receiver. Returns the widget's view.
     */
    public static View place(Class<?> provider, int id, int widthDp, int heightDp) {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, provider);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        // bindAppWidgetIdIfAllowed only binds once the shadow allows binding, and without a
        // binding there is no view for id.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        manager.bindAppWidgetIdIfAllowed(id, component, options);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // sendBroadcast only queues the intent; idling the main looper runs the provider's update
        // before the view is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return view(id);
    }

    /** The drawn view of a placed widget. */
    public static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Falls back to the bundled sample when -Dwidgets.data is not given; a relative path
        // resolves from the working directory.
        String file = System.getProperty("widgets.data", "src/start/sample.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        SharedPreferences.Editor editor = WidgetData.widgetPrefs(context).edit();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            // w_donor is the purchase check; this runner never stores it.
            if (key.equals("w_donor")) {
                continue;
            }
            // Every JSON number is stored as a long, so 2.5 is stored as 2; strings, booleans and
            // nested objects are stored as their text.
            if (value instanceof Number) {
                editor.putLong(key, ((Number) value).longValue());
            } else {
                editor.putString(key, value.toString());
            }
        }
        // commit writes synchronously, so the values are in place before the first widget is
        // placed.
        editor.commit();
        Files.createDirectories(Paths.get("target"));
        write("small", place(SmallWidget.class, 1, 160, 160), 160, 160);
        write("wide", place(WideWidget.class, 2, 340, 160), 340, 160);
        write("city", place(CityWidget.class, 3, 260, 140), 260, 140);
    }

    private static void write(String name, View view, int widthDp, int heightDp) throws Exception {
        float density = view.getResources().getDisplayMetrics().density;
        // The casts truncate: at density 1.5 a width of 340dp becomes 510px, and 141dp would
        // become 211px.
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        // Exact measure specs force the view to the widget's size whatever its layout asks for,
        // and layout has to run before draw so children have positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/widget-" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/widget-" + name + ".png");
    }
}
