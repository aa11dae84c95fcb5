/*
 * Robolectric tests for the three home-screen widgets and the helpers behind them: alert status,
 * time formatting, row order, map rendering and reading stored widget data. A widget test writes
 * the widget prefs through store and then calls HomeScreen.place with a widget id and a size. It
 * reads the returned view back through texts, color, res, image and shown. A widget shows new
 * prefs only once it is placed again or updateAllWidgets runs. Native graphics mode makes rendered
 * bitmaps hold real pixels, so pixel can sample a region's colour on the map.
 */
package art.megainet.map;

import static app.logo.MapRenderer.renderScene;
import static app.widget.WidgetSupport.computeAlertStatus;
import static app.widget.WidgetSupport.formatDuration;
import static app.widget.WidgetSupport.formatRelativeTime;
import static art.megainet.map.R.color.*;
import static art.megainet.map.R.drawable.*;
import static art.megainet.map.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.logo.AlertComparator;
import app.logo.AlertLevel;
import app.logo.LogoPaths;
import app.logo.MapRenderer;
import app.widget.WidgetSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import start.HomeScreen;
import support.WidgetData;
import tuples.StatusPair;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Seconds, not milliseconds: store's now - 300 is what the small widget shows as "5 min ago".
     */
    private final long now = System.currentTimeMillis() / 1000;
    private final SharedPreferences prefs = WidgetData.widgetPrefs(ctx);
    /**
     * Two tracked regions as a JSON array in single quotes; wideWidget appends them to a longer
     * list with TWO.substring(1), which drops the opening bracket.
     */
    private static final String TWO = "[{'iso':'UA-46','label':'Lviv'},{'iso':'UA-63','label':'Kharkiv'}]";

    private void store(String regions) {
        // commit writes before it returns, so the next place sees these values. UA-46 has been
        // alerting since 4000 s back, which shows as 1:06 (1 h 6 min 40 s). UA-63 alerts with no
        // start and so shows no time. UA-05 has an empty object and shows as clear.
        prefs.edit().putLong("w_at", now - 300).putLong("w_country", 3).putString("w_regions", regions)
                .putString("w_states", "{'UA-46':{'alert':true,'since':" + (now - 4000) + "},'UA-63':{'alert':true},'UA-05':{},'UA-12':{}}").commit();
    }

    /** The map pixel at the mean of a region's first shape's points, or at its first point. */
    private static int pixel(Bitmap map, String iso, boolean vertex) {
        // A code with no shape fails here, so only codes that have one are sampled.
        float[] s = (float[]) ((List) LogoPaths.logoPaths.get(iso)).get(0);
        float x = 0, y = 0;
        // Adding each coordinate times 2/length sums to the mean over the length/2 points; an odd
        // trailing value is skipped by i + 1 < length.
        for (int i = 0; i + 1 < s.length; i += 2) {
            x += s[i] * 2 / s.length;
            y += s[i + 1] * 2 / s.length;
        }
        int w = map.getWidth(), h = map.getHeight();
        // Fits a 1000 by 680.6 frame into 92% of the width and into the height less 8% of the
        // width, then centres it. At 760x520 the scale is min(0.6992, 459.2/680.6 = 0.6747) =
        // 0.6747, with offsets of about 42.6 px in x and 30.4 px in y.
        float scale = Math.min(w * 0.92F / 1000, (h - w * 0.08F) / 680.6F);
        return map.getPixel((int) ((w - 1000 * scale) / 2 + (vertex ? s[0] : x) * scale),
                (int) ((h - 680.6F * scale) / 2 + (vertex ? s[1] : y) * scale));
    }

    private static boolean red(int color) {
        // Alert fills count only by red outweighing blue, so no exact colour value is assumed.
        return Color.red(color) > Color.blue(color);
    }

    /** The texts of the given views, joined by "|". */
    private static String texts(View v, int... ids) {
        String joined = "";
        for (int id : ids) {
            // An empty text still adds its separator, so a row with no time reads "Kharkiv|"; an
            // id that is not a TextView throws ClassCastException.
            joined += (joined.isEmpty() ? "" : "|") + ((TextView) v.findViewById(id)).getText();
        }
        return joined;
    }

    private static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /** The resource of an image view's drawable, or of another view's background. */
    private static int res(View v, int id) {
        View view = v.findViewById(id);
        // Robolectric's shadow reports the resource the drawable was loaded from, so the tests
        // compare ids such as dot_alert instead of pixels.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static Bitmap image(View v, int id) {
        return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void smallWidget() {
        // Nothing is stored yet, so the widget shows its no-data state with the value hidden.
        View v = HomeScreen.place(SmallWidget.class, 1, 200, 200);
        assertEquals("No data|Open the app to update", texts(v, w_word, w_label));
        assertEquals(dot_unknown, res(v, w_dot));
        assertFalse(shown(v, w_value));
        store(TWO);
        v = HomeScreen.place(SmallWidget.class, 1, 200, 200);
        assertEquals("Alert|regions on alert|5 min ago", texts(v, w_word, w_label, w_age));
        assertEquals(ctx.getColor(w_alert), color(v, w_word));
        assertEquals(dot_alert, res(v, w_dot));
        assertEquals(pill_alert, res(v, w_pill));
        assertEquals(widget_sky_alert, res(v, w_root));
        Bitmap map = image(v, w_map);
        // UA-46 alerts and UA-05 is clear in store, so only the first samples red.
        assertTrue(shown(v, w_value) && red(pixel(map, "UA-46", false)) && !red(pixel(map, "UA-05", false)));
        v.performClick();
        // Robolectric records started activities, and getNextStartedActivity gives null if the
        // click started none.
        assertNotNull(shadowOf((Application) ctx).getNextStartedActivity());
    }

    @Test
    public void wideWidget() {
        // Six regions but four rows: the foot reads "+2 more", and once the alerting regions move
        // to the top, Dnipro and Donetsk fall outside the four rows.
        store("[{'iso':'UA-05','label':'Vinnytsia'},{'iso':'UA-07','label':''},{'iso':'UA-12','label':'Dnipro'},"
                + "{'iso':'UA-14','label':'Donetsk'}," + TWO.substring(1));
        View v = HomeScreen.place(WideWidget.class, 2, 320, 150);
        assertEquals("regions on alert in the country|+2 more", texts(v, w_label, w_foot));
        ViewGroup rows = v.findViewById(w_rows);
        assertEquals(4, rows.getChildCount());
        // UA-07 has an empty label, so its code is shown, and it has no state, so it gets an
        // unknown dot.
        String[] want = {"Lviv|1:06", "Kharkiv|", "Vinnytsia|", "UA-07|"};
        int[] dots = {dot_alert, dot_alert, dot_clear, dot_unknown};
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            assertEquals(want[i], texts(row, r_name, r_time));
            assertEquals(dots[i], res(row, r_dot));
            assertEquals(ctx.getColor(i < 2 ? w_alert : w_text), color(row, r_name));
        }
        store("[]");
        v = HomeScreen.place(WideWidget.class, 2, 320, 150);
        assertTrue(shown(v, w_foot) && texts(v, w_foot).equals("No regions tracked"));
        store(TWO);
        // With only two regions every row fits, so the foot is hidden.
        assertFalse(shown(HomeScreen.place(WideWidget.class, 2, 320, 150), w_foot));
    }

    @Test
    public void cityWidget() {
        store(TWO);
        prefs.edit().putString("w_place", "{'label':'','iso':'UA-46','city':'Lviv'}").commit();
        View v = HomeScreen.place(CityWidget.class, 3, 250, 150);
        // Without w_donor the city widget stays locked: a lock is shown and the pill is hidden.
        assertTrue(shown(v, w_lock) && !shown(v, w_pill));
        assertEquals("Support the app to unlock", texts(v, w_near));
        Bitmap locked = image(v, w_bg);
        prefs.edit().putString("w_donor", "1").commit();
        v = HomeScreen.place(CityWidget.class, 3, 250, 150);
        assertTrue(!shown(v, w_lock) && shown(v, w_pill));
        // "Nothing nearby" appears because no w_near is stored, and it takes the clear colour.
        assertEquals("Alert \u00b7 1:06|Nothing nearby", texts(v, w_word, w_near));
        // The title is a bitmap, compared pixel for pixel with renderText called with the same
        // arguments.
        assertTrue(MapRenderer.renderText(ctx, "Lviv", 19, -1, true).sameAs(image(v, w_title)));
        assertEquals(ctx.getColor(w_clear_bright), color(v, w_near));
        Bitmap lviv = image(v, w_bg);
        assertFalse(lviv.sameAs(locked));
        // UA-40 has no entry in the stored states, so the status is no data; setting w_near_hot
        // turns the nearby line to the bright alert colour.
        prefs.edit().putString("w_place", "{'label':'Sevastopol','iso':'UA-40'}").putString("w_near", "Drones")
                .putString("w_near_hot", "1").commit();
        v = HomeScreen.place(CityWidget.class, 3, 250, 150);
        assertEquals("No data", texts(v, w_word));
        assertEquals(ctx.getColor(w_alert_bright), color(v, w_near));
        Bitmap fallback = image(v, w_bg);
        assertFalse(fallback.sameAs(lviv));
        // With no place the title asks for a city and the background equals the UA-40 one; w_near
        // is still "Drones" but no longer hot, which gives the partial colour.
        prefs.edit().remove("w_place").remove("w_near_hot").commit();
        v = HomeScreen.place(CityWidget.class, 3, 250, 150);
        assertTrue(MapRenderer.renderText(ctx, "Pick a city", 19, -1, true).sameAs(image(v, w_title)));
        assertTrue(fallback.sameAs(image(v, w_bg)));
        assertEquals(ctx.getColor(w_partial), color(v, w_near));
    }

    @Test
    public void updateAllWidgets() {
        // The widgets are placed before any data exists; updateAllWidgets must redraw each of them
        // from the prefs stored afterwards, and HomeScreen.view returns each widget's current
        // view.
        HomeScreen.place(SmallWidget.class, 1, 200, 200);
        HomeScreen.place(WideWidget.class, 2, 400, 180);
        HomeScreen.place(CityWidget.class, 3, 300, 120);
        store(TWO);
        WidgetSupport.updateAllWidgets(ctx);
        View small = HomeScreen.view(1), wide = HomeScreen.view(2);
        assertEquals("Alert|Alert", texts(small, w_word) + "|" + texts(wide, w_word));
        // Widths in px at density 1: each map or card follows its own widget's options.
        assertEquals(188, image(small, w_map).getWidth());
        assertEquals(220, image(wide, w_map).getWidth());
        assertEquals(300, image(HomeScreen.view(3), w_bg).getWidth());
    }

    private static StatusPair pair(Object first) {
        return new StatusPair(first, 0L);
    }

    @Test
    public void alertStatus() {
        List two = List.of(pair("UA-46"), pair("UA-63"));
        Map alerting = Map.of("UA-63", pair(true));
        // A false second argument gives UNKNOWN even with a country count of 5.
        assertEquals(AlertLevel.UNKNOWN, computeAlertStatus(ctx, false, two, alerting, 5).first);
        // UA-63 is tracked and alerting, so the result is ALERT even with a count of 0.
        StatusPair alert = computeAlertStatus(ctx, true, two, alerting, 0);
        assertEquals(AlertLevel.ALERT, alert.first);
        assertEquals("Alert", alert.second);
        // Tracked regions decide over the country count; without regions the count decides.
        assertEquals(AlertLevel.CLEAR, computeAlertStatus(ctx, true, two, Map.of("UA-46", pair(false)), 5).first);
        assertEquals(AlertLevel.ALERT, computeAlertStatus(ctx, true, List.of(), Map.of(), 5).first);
        assertEquals("All clear", computeAlertStatus(ctx, true, List.of(), Map.of(), 0).second);
    }

    @Test
    public void durationAndAge() {
        // 3725 s is 1 h 2 min 5 s, shown as "1:02"; 600 s is under an hour and shows as "10 min";
        // a start in the future gives "".
        assertEquals("1:02", formatDuration(ctx, now - 3725));
        assertEquals("10 min", formatDuration(ctx, now - 600));
        assertEquals("", formatDuration(ctx, now + 600));
        // A time of 0 gives ""; 5400 s (1.5 h) rounds down to "1 h ago".
        assertEquals("", formatRelativeTime(ctx, 0));
        assertEquals("just now", formatRelativeTime(ctx, now - 30));
        assertEquals("10 min ago", formatRelativeTime(ctx, now - 600));
        assertEquals("1 h ago", formatRelativeTime(ctx, now - 5400));
    }

    @Test
    public void comparatorPutsAlertingFirst() {
        StatusPair a = pair("a"), b = pair("b"), c = pair("c"), d = pair("d");
        List rows = new ArrayList(List.of(a, b, c, d));
        // List.sort is stable, so after the alerting c and d, a (not alerting) and b (no state)
        // keep their input order.
        rows.sort(new AlertComparator(Map.of("a", pair(false), "c", pair(true), "d", pair(true))));
        assertEquals(List.of(c, d, a, b), rows);
    }

    @Test
    public void sceneFillsAndSelection() {
        Map states = Map.of("UA-46", pair(true), "UA-63", pair(false), "UA-43", pair(true));
        Bitmap map = renderScene(states, Set.of(), true, 760, 520);
        assertTrue(red(pixel(map, "UA-46", false)));
        // UA-63 is present but not alerting, so its fill leans blue and green rather than red.
        int calm = pixel(map, "UA-63", false);
        assertTrue(Color.blue(calm) > Color.red(calm) && Color.green(calm) > Color.red(calm));
        // Crimea keeps the default purple fill under alert.
        int primary = pixel(map, "UA-43", false);
        assertTrue(Color.red(primary) > Color.green(primary) && !red(primary));
        // Outside alert mode the states change nothing.
        assertTrue(renderScene(states, Set.of(), false, 760, 520)
                .sameAs(renderScene(Map.of(), Set.of(), false, 760, 520)));
        // Selected regions get a white outline; a code without a shape is skipped.
        Bitmap selected = renderScene(states, Set.of("UA-46", "UA-40"), true, 760, 520);
        // The first vertex lies on the outline, which is near white only when the region is
        // selected.
        assertTrue(Color.green(pixel(selected, "UA-46", true)) > 200);
        assertTrue(Color.green(pixel(map, "UA-46", true)) < 200);
    }

    @Test
    public void widgetDataMissingOrBroken() {
        // Robolectric gives each test a fresh application, so the prefs start empty here whatever
        // earlier tests stored.
        assertNull(WidgetData.readLong(ctx, "w_at"));
        assertTrue(WidgetData.readRegions(ctx).isEmpty() && WidgetData.readStates(ctx).isEmpty());
        // A cut-off array, and a state that is a bare boolean rather than an object, both read as
        // empty without an exception.
        prefs.edit().putString("w_regions", "[{'iso':").putString("w_states", "{'UA-46':true}").commit();
        assertTrue(WidgetData.readRegions(ctx).isEmpty() && WidgetData.readStates(ctx).isEmpty());
    }
}
