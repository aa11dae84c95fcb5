package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;

import androidx.work.impl.WorkDatabase;

import app.logo.AlertComparator;
import app.logo.AlertLevel;
import app.logo.MapRenderer;

import art.megainet.map.CityWidget;
import art.megainet.map.R;
import art.megainet.map.SmallWidget;
import art.megainet.map.WideWidget;

import api.ApiClient;
import api.ConnectedCallbacks;
import api.FailureListener;
import api.ResolvableException;
import api.ServiceException;

import builders.OrderedList;

import channels.ChannelFactory;
import channels.ConflatedQueueChannel;
import channels.OverflowPolicy;
import channels.QueueChannel;

import checks.Errors;

import collections.ArrayCollection;
import collections.CollectionUtils;
import collections.EmptyListHolder;
import collections.IterableUtils;
import collections.ListUtils;
import collections.MapUtils;

import compat.ReceiverCompat;

import connection.ConnectionBridge;

import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;

import errors.UnmatchedBranchException;

import fonts.FontFailRunnable;

import functions.Producer;

import insets.InsetsHelper;

import intrinsics.Checks;

import lambdas.ContextLambda;

import notify.NotificationManagerWrapper;

import prefs.PreferenceMap;

import proto.ProtoErrors;

import schema.ForeignKeyRow;
import schema.IndexInfo;

import settings.ClientConfig;

import sqlite.SimpleQuery;

import sqliteframework.FrameworkDatabase;
import sqliteframework.FrameworkStatement;

import support.WidgetData;

import tasks.TaskSource;

import text.StringUtil;

import tuples.ErrorWrapper;
import tuples.PlaceInfo;
import tuples.StatusPair;

import work.SharedStatement;
import work.WorkLogger;

import workimpl.WorkManagerCore;
import workimpl.WorkProcessor;
import workimpl.WorkRunner;
import workimpl.WorkScheduler;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.k1;
import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.n1_2;
import com.google.android.gms.internal.play_billing.r2_2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.w1_2;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.gms.internal.play_billing.z1_2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class WidgetSupport {
    /**
     * Casts both listener arguments to ConnectionBridge before delegating, so callers must pass
     * objects of that type or the cast fails before buildClientInternal runs.
     */
    public ApiClient buildClient(Context context, Looper looper, ClientConfig clientSettings, Object options,
            ConnectedCallbacks connectionCallbacks, FailureListener connectionFailedListener) {
        return buildClientInternal(context, looper, clientSettings, options,
                (ConnectionBridge) connectionCallbacks, (ConnectionBridge) connectionFailedListener);
    }

    /**
     * Looks up GeneratedPluginRegistrant.registerWith by reflection and invokes it statically with
     * the engine. Any failure, whether the method is missing or throws, is caught and logged as
     * two error lines instead of being propagated.
     */
    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        Class cls = GeneratedPluginRegistrant.class;
        try {
            cls.getDeclaredMethod("registerWith", new Class[]{FlutterEngine.class}).invoke(null, new Object[]{flutterEngine});
        } catch (Exception e) {
            Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + flutterEngine + ") but could not find or invoke the GeneratedPluginRegistrant.");
            Log.e("GeneratedPluginsRegister", "Received exception while registering", e);
        }
    }

    /**
     * The base implementation always throws UnsupportedOperationException, so buildClient only
     * works in subclasses that override this method.
     */
    public ApiClient buildClientInternal(Context context, Looper looper, ClientConfig clientSettings,
            Object options, ConnectionBridge connectionCallbacks, ConnectionBridge connectionFailedListener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    /**
     * Picks a channel implementation from a capacity code and an overflow policy: -2 means
     * buffered with the default capacity, -1 conflated, 0 rendezvous, and Integer.MAX_VALUE
     * unlimited. Any other value is used as a plain capacity.
     */
    public static QueueChannel createChannel(int capacity, OverflowPolicy onBufferOverflow, int flags) {
        // Bit 1 of flags forces a rendezvous capacity and bit 2 forces the SUSPEND policy; both
        // overrides are applied before the capacity code is examined.
        if ((flags & 1) != 0) {
            capacity = 0;
        }
        if ((flags & 2) != 0) {
            onBufferOverflow = OverflowPolicy.SUSPEND;
        }
        // -2: buffered with the default capacity
        if (capacity == -2) {
            // With the default buffer but a non-suspending policy, a ConflatedQueueChannel of size
            // 1 is returned instead of a buffered queue.
            if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                return new QueueChannel(ChannelFactory.defaultCapacity);
            }
            return new ConflatedQueueChannel(1, onBufferOverflow);
        }
        // -1: conflated
        if (capacity == -1) {
            if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                return new ConflatedQueueChannel(1, OverflowPolicy.DROP_OLDEST);
            }
            // A conflated channel only accepts the SUSPEND policy, which maps to DROP_OLDEST with
            // size 1; any other policy is reported through Errors.throwIllegalArgument.
            Errors.throwIllegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
        // 0: rendezvous
        if (capacity == 0) {
            if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                return new QueueChannel(0);
            }
            // A rendezvous request with a dropping policy cannot hold zero items, so it becomes a
            // one-slot ConflatedQueueChannel using that policy.
            return new ConflatedQueueChannel(1, onBufferOverflow);
        }
        if (capacity == Integer.MAX_VALUE) {
            return new QueueChannel(Integer.MAX_VALUE);
        }
        // For example, capacity 5 with SUSPEND gives QueueChannel(5), while capacity 5 with
        // DROP_OLDEST gives ConflatedQueueChannel(5, DROP_OLDEST).
        return onBufferOverflow == OverflowPolicy.SUSPEND ? new QueueChannel(capacity) : new ConflatedQueueChannel(capacity, onBufferOverflow);
    }

    /**
     * Returns the original context untouched when added is the empty singleton; otherwise it folds
     * added onto context with ContextLambda(8).
     */
    public static ExecutionContext combineContexts(ExecutionContext context, ExecutionContext added) {
        if (added == EmptyExecutionContext.INSTANCE) {
            return context;
        }
        return (ExecutionContext) added.fold(context, new ContextLambda(8));
    }

    public abstract void onFontLoaded(Typeface typeface);

    /**
     * Renders the small widget: an alert pill, a sky background, a count image, a label and a map
     * of the stored regions. It reads only persisted data, so it can run whenever the widget
     * manager asks for an update.
     */
    public static RemoteViews buildSmallWidget(Context ctx, int widgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_small);
        Context localized = localizedContext(ctx);
        List regions = WidgetData.readRegions(ctx);
        Map states = WidgetData.readStates(ctx);
        Long storedAt = WidgetData.readLong(ctx, "w_at");
        long at = storedAt != null ? storedAt : 0L;
        // A missing or zero w_at timestamp means no data has been received yet; every later branch
        // treats that as the unknown state.
        boolean known = at > 0L;
        Long storedCountry = WidgetData.readLong(ctx, "w_country");
        // -1 marks a missing w_country value; it hides the count image and makes
        // computeAlertStatus treat the country as not alarmed.
        int country = storedCountry != null ? (int) storedCountry.longValue() : -1;
        StatusPair status = computeAlertStatus(localized, known, regions, states, country);
        applyAlertLevel(views, ctx, (AlertLevel) status.first, (String) status.second);
        views.setInt(R.id.w_root, "setBackgroundResource",
                anyRegionAlert(known, regions, states) ? R.drawable.widget_sky_alert : R.drawable.widget_sky);
        views.setTextViewText(R.id.w_age, formatRelativeTime(localized, at));
        // Negative counts display as 0. For example, a stored w_country of 3 shows "3" in the
        // bright alert colour, while 0 uses the normal text colour.
        int count = country < 0 ? 0 : country;
        // The count image is shown only when data is known and a country count was stored.
        views.setViewVisibility(R.id.w_value, known && country >= 0 ? View.VISIBLE : View.GONE);
        views.setImageViewBitmap(R.id.w_value,
                MapRenderer.renderText(ctx, String.valueOf(count), 30.0F,
                ctx.getColor(count > 0 ? R.color.w_alert_bright : R.color.w_text), false));
        // When data is known, the label is a plural string chosen by count; otherwise it falls
        // back to w_unknown_sub.
        views.setTextViewText(R.id.w_label,
                known ? localized.getResources().getQuantityString(R.plurals.w_regions, count)
                : localized.getString(R.string.w_unknown_sub));
        // The map is sized from the widget's pixel size minus fixed margins. For example, at
        // density 2 a 150x150 dp widget is 300x300 px, so the map bitmap becomes 276 by 148.
        StatusPair size = getWidgetSize(ctx, widgetId, 150);
        int width = ((Number) size.first).intValue();
        int height = ((Number) size.second).intValue();
        float density = ctx.getResources().getDisplayMetrics().density;
        // Collects the codes of the user's selected regions into a set, which renderScene uses to
        // tell selected regions apart from the rest of the map.
        ArrayList codes = new ArrayList(IterableUtils.collectionSizeOrDefault(regions));
        Iterator it = regions.iterator();
        while (it.hasNext()) {
            codes.add((String) ((StatusPair) it.next()).first);
        }
        views.setImageViewBitmap(R.id.w_map, MapRenderer.renderScene(states, CollectionUtils.toSet(codes), known,
                width - (int) (12 * density), height - (int) (76 * density)));
        views.setOnClickPendingIntent(R.id.w_root, createLaunchPendingIntent(ctx));
        return views;
    }

    /**
     * Renders the wide widget. It shares the header logic of the small widget, then adds up to
     * four region rows ordered by AlertComparator, a footer, and a map beside the rows.
     */
    public static RemoteViews buildWideWidget(Context ctx, int widgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_wide);
        Context localized = localizedContext(ctx);
        List regions = WidgetData.readRegions(ctx);
        Map states = WidgetData.readStates(ctx);
        Long storedAt = WidgetData.readLong(ctx, "w_at");
        long at = storedAt != null ? storedAt : 0L;
        boolean known = at > 0L;
        Long storedCountry = WidgetData.readLong(ctx, "w_country");
        int country = storedCountry != null ? (int) storedCountry.longValue() : -1;
        StatusPair status = computeAlertStatus(localized, known, regions, states, country);
        applyAlertLevel(views, ctx, (AlertLevel) status.first, (String) status.second);
        views.setInt(R.id.w_root, "setBackgroundResource",
                anyRegionAlert(known, regions, states) ? R.drawable.widget_sky_alert : R.drawable.widget_sky);
        views.setTextViewText(R.id.w_age, formatRelativeTime(localized, at));
        int count = country < 0 ? 0 : country;
        views.setViewVisibility(R.id.w_value, known && country >= 0 ? View.VISIBLE : View.GONE);
        views.setImageViewBitmap(R.id.w_value,
                MapRenderer.renderText(ctx, String.valueOf(count), 30.0F,
                ctx.getColor(count > 0 ? R.color.w_alert_bright : R.color.w_text), false));
        views.setTextViewText(R.id.w_label, localized.getString(known ? R.string.w_country : R.string.w_unknown_sub));
        // The regions are sorted into a new list, so the original regions list keeps its order for
        // the footer check and the map.
        List sorted = CollectionUtils.sortedWith(regions, new AlertComparator(states));
        views.removeAllViews(R.id.w_rows);
        // at most the first four rows are shown
        List shown;
        // Only the first four sorted regions get rows; a list of four or fewer is copied whole.
        if (4 < sorted.size()) {
            ArrayList firstRows = new ArrayList(4);
            shown = firstRows;
            Iterator it = sorted.iterator();
            int taken = 0;
            while (it.hasNext()) {
                firstRows.add(it.next());
                taken++;
                if (taken == 4) {
                    break;
                }
            }
            int size = firstRows.size();
            if (size == 0) {
                shown = EmptyListHolder.INSTANCE;
            } else if (size == 1) {
                shown = singletonListOf(firstRows.get(0));
            }
        } else {
            shown = CollectionUtils.toList(sorted);
        }
        Iterator rowIt = shown.iterator();
        while (rowIt.hasNext()) {
            StatusPair row = (StatusPair) rowIt.next();
            String name = (String) row.first;
            String primaryName = (String) row.second;
            RemoteViews rowViews = new RemoteViews(ctx.getPackageName(), R.layout.widget_row);
            StatusPair state = (StatusPair) states.get(name);
            // A region with no entry in states counts as not alerting but gets the unknown dot,
            // which keeps "no data" visually distinct from "clear".
            boolean isAlert = state != null && (Boolean) state.first;
            int dotRes;
            if (state == null) {
                dotRes = R.drawable.dot_unknown;
            } else if (isAlert) {
                dotRes = R.drawable.dot_alert;
            } else {
                dotRes = R.drawable.dot_clear;
            }
            rowViews.setImageViewResource(R.id.r_dot, dotRes);
            // An empty display name falls back to the region code, so a row never shows blank
            // text.
            if (primaryName.length() == 0) {
                primaryName = name;
            }
            rowViews.setTextViewText(R.id.r_name, primaryName);
            rowViews.setTextColor(R.id.r_name, ctx.getColor(isAlert ? R.color.w_alert : R.color.w_text));
            String since = "";
            // The elapsed-time text appears only for alerting regions whose start time, the second
            // value of the state pair, is positive; all other rows get an empty string.
            if (isAlert && state != null) {
                Number startedAt = (Number) state.second;
                if (startedAt.longValue() > 0L) {
                    since = formatDuration(localized, startedAt.longValue());
                }
            }
            rowViews.setTextViewText(R.id.r_time, since);
            views.addView(R.id.w_rows, rowViews);
        }
        // For example, six regions give four rows and more = 2, so the footer reads w_more with 2.
        // An empty region list shows w_no_regions, and four or fewer regions hide the footer.
        int more = sorted.size() - 4;
        String footText = "";
        if (regions.isEmpty()) {
            footText = localized.getString(R.string.w_no_regions);
        } else if (more > 0) {
            footText = localized.getString(R.string.w_more, Integer.valueOf(more));
        }
        views.setTextViewText(R.id.w_foot, footText);
        views.setViewVisibility(R.id.w_foot, !regions.isEmpty() && more <= 0 ? View.GONE : View.VISIBLE);
        StatusPair size = getWidgetSize(ctx, widgetId, 320);
        int width = ((Number) size.first).intValue();
        int height = ((Number) size.second).intValue();
        float density = ctx.getResources().getDisplayMetrics().density;
        // 180 dp of the widget width is left for the row column, and the map takes the remainder
        // at the full height minus 24 dp.
        int mapW = (int) (width - 180 * density);
        ArrayList codes = new ArrayList(IterableUtils.collectionSizeOrDefault(regions));
        Iterator it = regions.iterator();
        while (it.hasNext()) {
            codes.add((String) ((StatusPair) it.next()).first);
        }
        views.setImageViewBitmap(R.id.w_map, MapRenderer.renderScene(states, CollectionUtils.toSet(codes), known,
                mapW, height - (int) (24 * density)));
        views.setOnClickPendingIntent(R.id.w_root, createLaunchPendingIntent(ctx));
        return views;
    }

    /**
     * Renders the city widget: a photo background for the chosen place, a faded portrait of the
     * same image on the right, shading overlays, and either locked text or the place's alert
     * status.
     */
    public static RemoteViews buildCityWidget(Context ctx, int widgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_city);
        Context localized = localizedContext(ctx);
        SharedPreferences prefs = ctx.getSharedPreferences("HomeWidgetPreferences", 0);
        // Only the exact string "1" in w_donor unlocks the full view; a missing or different value
        // renders the locked, desaturated variant.
        boolean donor = Checks.areEqual(prefs.getString("w_donor", null), "1");
        SharedPreferences placePrefs = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        String placeJson = placePrefs.getString("w_place", null);
        PlaceInfo place;
        // w_place holds JSON with label, iso and city. A missing value, an empty iso or any parse
        // failure leaves place null instead of throwing.
        if (placeJson != null) {
            try {
                JSONObject object = new JSONObject(placeJson);
                String iso = object.optString("iso");
                if (iso.length() != 0) {
                    place = new PlaceInfo(object.optString("label"), iso, object.optString("city"));
                } else {
                    place = null;
                }
            } catch (Throwable e) {
                place = null;
            }
        } else {
            place = null;
        }
        Map states = WidgetData.readStates(ctx);
        Long storedAt = WidgetData.readLong(ctx, "w_at");
        long at = storedAt != null ? storedAt : 0L;
        boolean known = at > 0L;
        // With no chosen place, the literal "UA-30" code is used to pick the image, but no state
        // is looked up, so the alert stays unknown.
        String regionCode = place != null ? (String) place.second : "UA-30";
        StatusPair state = place != null ? (StatusPair) states.get(regionCode) : null;
        boolean alert = state != null && (Boolean) state.first;
        StatusPair size = getWidgetSize(ctx, widgetId, 250);
        int width = ((Number) size.first).intValue();
        int height = ((Number) size.second).intValue();
        float density = ctx.getResources().getDisplayMetrics().density;
        float corner = 24 * density;
        // Width and height are clamped to at least 60 px so that the bitmaps and gradients are
        // never created with zero or tiny sizes.
        if (width < 60) {
            width = 60;
        }
        if (height < 60) {
            height = 60;
        }
        int imageRes = MapRenderer.regionImageRes(ctx, regionCode);
        // When the region has no image resource (id 0), the "UA-30" image is used so that
        // decodeResource always gets a real id.
        if (imageRes == 0) {
            imageRes = MapRenderer.regionImageRes(ctx, "UA-30");
        }
        Bitmap photo = BitmapFactory.decodeResource(ctx.getResources(), imageRes);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap background = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(background);
        float w = width;
        float h = height;
        // The rounded rectangle is drawn first as a mask; every later draw uses SRC_ATOP, so
        // content stays inside the rounded corners.
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, w, h), corner, corner, new Paint(Paint.ANTI_ALIAS_FLAG));
        ColorMatrix matrix = new ColorMatrix();
        // The locked variant is drawn at 0.35 saturation and the unlocked variant in full colour,
        // using the same filter for the background photo and the portrait.
        matrix.setSaturation(!donor ? 0.35F : 1.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        Bitmap reduced = MapRenderer.reduceBitmap(photo, 10);
        // center-crop the photo to fill the whole widget
        float scale = Math.max(w / photo.getWidth(), h / photo.getHeight());
        // Centre-crop maths: for a 500x250 widget and a 1000x1000 photo, scale = max(0.5, 0.25) =
        // 0.5, so the source window is 1000x500 and the source rect is (0, 250, 1000, 750).
        float srcH = h / scale;
        float srcW = w / scale;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        PorterDuff.Mode srcAtop = PorterDuff.Mode.SRC_ATOP;
        paint.setXfermode(new PorterDuffXfermode(srcAtop));
        paint.setColorFilter(filter);
        canvas.drawBitmap(reduced,
                new Rect((int) ((photo.getWidth() - srcW) / 2), (int) ((photo.getHeight() - srcH) / 2),
                (int) ((photo.getWidth() + srcW) / 2), (int) ((photo.getHeight() + srcH) / 2)),
                new RectF(0.0F, 0.0F, w, h), paint);
        // The widget counts as tall when its aspect ratio is below 1.3. For example, 400x350 gives
        // 1.14, so side = 280 and the portrait sits flush right at x = 120, y = 0; a 600x200
        // widget gives side = 200, centred vertically.
        boolean tall = w / h < 1.3F;
        int side = tall ? (int) (0.8F * h) : Math.min(height, width);
        Bitmap portrait = Bitmap.createBitmap(side, side, config);
        Canvas portraitCanvas = new Canvas(portrait);
        // The locked variant draws a reduced copy of the photo into the portrait; the unlocked one
        // uses the full photo.
        portraitCanvas.drawBitmap(!donor ? MapRenderer.reduceBitmap(photo, 128) : photo, null,
                new Rect(0, 0, side, side), new Paint(Paint.FILTER_BITMAP_FLAG));
        Paint fadeLeft = new Paint();
        PorterDuff.Mode dstIn = PorterDuff.Mode.DST_IN;
        fadeLeft.setXfermode(new PorterDuffXfermode(dstIn));
        Shader.TileMode clamp = Shader.TileMode.CLAMP;
        float sideF = side;
        // DST_IN keeps the portrait's pixels only where the gradient is opaque, so the left 45%
        // fades from transparent to fully visible and blends into the background.
        fadeLeft.setShader(new LinearGradient(0.0F, 0.0F, sideF * 0.45F, 0.0F, Color.TRANSPARENT, Color.BLACK, clamp));
        portraitCanvas.drawRect(0.0F, 0.0F, sideF, sideF, fadeLeft);
        if (tall) {
            Paint fadeBottom = new Paint();
            fadeBottom.setXfermode(new PorterDuffXfermode(dstIn));
            // Tall layouts also fade the bottom half of the portrait, because there it reaches the
            // widget's bottom edge instead of being centred.
            fadeBottom.setShader(new LinearGradient(0.0F, sideF * 0.5F, 0.0F, sideF, Color.BLACK, Color.TRANSPARENT, clamp));
            portraitCanvas.drawRect(0.0F, 0.0F, sideF, sideF, fadeBottom);
        }
        // The portrait is drawn with the SRC_ATOP paint as well, so it is clipped to the rounded
        // mask at the right edge.
        canvas.drawBitmap(portrait, width - side, tall ? 0.0F : (height - side) / 2, paint);
        Paint shadeBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadeBottom.setXfermode(new PorterDuffXfermode(srcAtop));
        // Two gradient overlays follow, one over the lower 60% and one across the left three
        // quarters, darkening the areas that sit under the text.
        shadeBottom.setShader(new LinearGradient(0.0F, h * 0.4F, 0.0F, h, 724262, -653587162, clamp));
        canvas.drawRect(0.0F, 0.0F, w, h, shadeBottom);
        Paint shadeLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadeLeft.setXfermode(new PorterDuffXfermode(srcAtop));
        shadeLeft.setShader(new LinearGradient(0.0F, 0.0F, w * 0.75F, 0.0F, -1509225178, 724262, clamp));
        canvas.drawRect(0.0F, 0.0F, w, h, shadeLeft);
        // The locked variant gets an extra flat colour wash over the whole image.
        if (!donor) {
            Paint dim = new Paint();
            dim.setXfermode(new PorterDuffXfermode(srcAtop));
            dim.setColor(856362278);
            canvas.drawRect(0.0F, 0.0F, w, h, dim);
        }
        views.setImageViewBitmap(R.id.w_bg, background);
        // 8 and 0 are View.GONE and View.VISIBLE, so the lock icon shows only for the locked
        // variant.
        views.setViewVisibility(R.id.w_lock, donor ? 8 : 0);
        String near = "";
        // The locked branch hides the status pill, shows fixed locked strings and clears the age
        // text, so no alert data is shown without w_donor set to "1".
        if (!donor) {
            String title = localized.getString(R.string.w_locked);
            views.setImageViewBitmap(R.id.w_title, MapRenderer.renderText(ctx, title, 19.0F, Color.WHITE, true));
            views.setViewVisibility(R.id.w_pill, View.GONE);
            views.setTextViewText(R.id.w_near, localized.getString(R.string.w_locked_sub));
            views.setTextColor(R.id.w_near, -420613641);
            views.setTextViewText(R.id.w_age, "");
        } else {
            views.setViewVisibility(R.id.w_pill, View.VISIBLE);
            String title;
            if (place == null) {
                title = localized.getString(R.string.w_pick_city);
            } else {
                String label = (String) place.first;
                if (label.length() > 0) {
                    title = label;
                } else {
                    title = (String) place.third;
                }
            }
            views.setImageViewBitmap(R.id.w_title, MapRenderer.renderText(ctx, title, 19.0F, Color.WHITE, true));
            AlertLevel level;
            // The level is unknown unless data has been received and the place has a state entry;
            // otherwise the state's Boolean picks alert or clear.
            if (known && state != null) {
                level = alert ? AlertLevel.ALERT : AlertLevel.CLEAR;
            } else {
                level = AlertLevel.UNKNOWN;
            }
            long since = state != null ? ((Number) state.second).longValue() : 0L;
            int ordinal = level.ordinal();
            String word;
            // This branches on the level's ordinal in the same order as applyAlertLevel. The
            // ordinal-0 word gets " · " and the elapsed duration appended when a positive start
            // time is stored.
            if (ordinal == 0) {
                if (since > 0L) {
                    word = localized.getString(R.string.w_alert_word) + " \u00b7 " + formatDuration(localized, since);
                } else {
                    word = localized.getString(R.string.w_alert_word);
                }
            } else if (ordinal == 1) {
                word = localized.getString(R.string.w_calm_word);
            } else if (ordinal == 2) {
                word = localized.getString(R.string.w_unknown);
            } else {
                throw new UnmatchedBranchException();
            }
            applyAlertLevel(views, ctx, level, word);
            String storedNear = WidgetData.widgetPrefs(ctx).getString("w_near", null);
            if (storedNear != null) {
                near = storedNear;
            }
            // An empty w_near shows w_nothing_near in the clear colour; otherwise the stored text
            // is coloured bright alert when w_near_hot is "1", and partial in every other case.
            views.setTextViewText(R.id.w_near, near.length() == 0 ? localized.getString(R.string.w_nothing_near) : near);
            views.setTextColor(R.id.w_near,
                    ctx.getColor(near.length() == 0 ? R.color.w_clear_bright
                    : Checks.areEqual(WidgetData.widgetPrefs(ctx).getString("w_near_hot", null), "1") ? R.color.w_alert_bright
                    : R.color.w_partial));
            views.setTextViewText(R.id.w_age, formatRelativeTime(localized, at));
        }
        views.setOnClickPendingIntent(R.id.w_root, createLaunchPendingIntent(ctx));
        return views;
    }

    /**
     * Rebuilds and pushes every placed instance of the three widget providers; each instance is
     * rendered separately because the sizes come from its own options.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] small = mgr.getAppWidgetIds(new ComponentName(context, SmallWidget.class));
        for (int id : small) {
            mgr.updateAppWidget(id, buildSmallWidget(context, id));
        }
        int[] wide = mgr.getAppWidgetIds(new ComponentName(context, WideWidget.class));
        for (int id : wide) {
            mgr.updateAppWidget(id, buildWideWidget(context, id));
        }
        int[] city = mgr.getAppWidgetIds(new ComponentName(context, CityWidget.class));
        for (int id : city) {
            mgr.updateAppWidget(id, buildCityWidget(context, id));
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            Errors.throwNullPointer(message);
        }
    }

    /**
     * Before API 33, POST_NOTIFICATIONS is not a runtime permission, so its status is taken from
     * whether notifications are enabled for the app. Every other permission goes to
     * checkPermission for this process.
     */
    public static int checkPermissionGranted(Context context, String permission) {
        if (permission == null) {
            Errors.throwNullPointer("permission must be non-null");
            return 0;
        } else if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return new NotificationManagerWrapper(context).manager.areNotificationsEnabled()
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        } else {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
    }

    /**
     * Cancels a named unit of work and, through the dependency table, every unit that depends on
     * it, then tells the processor and each scheduler to stop the named work.
     */
    public static final void cancelWork(WorkManagerCore workManager, String name) {
        WorkDatabase workDatabase = workManager.database;
        WorkSpecStore workSpecDao = workDatabase.u();
        DependencyStore dependencyDao = workDatabase.f();
        // The list is used as a stack, so dependents are visited depth first; the loop ends when
        // no unvisited dependents remain.
        ArrayList idsToCancel = arrayListOf(new String[]{name});
        // cancels the work and everything that depends on it
        while (!idsToCancel.isEmpty()) {
            String id = (String) ListUtils.removeLast(idsToCancel);
            int state = workSpecDao.getState(id);
            // Rows whose state is 3 or 4 are left as they are; every other row is rewritten
            // through the shared setState statement.
            if (state != 3 && state != 4) {
                WorkDatabase database = workSpecDao.database;
                database.b();
                SharedStatement setState = workSpecDao.setStateStatement;
                FrameworkStatement statement = setState.acquire();
                statement.bindValue(id, 1);
                try {
                    database.c();
                    try {
                        statement.executeUpdate();
                        database.p();
                    } finally {
                        database.k();
                    }
                } finally {
                    // The acquired statement is released in its own finally block, so it goes back
                    // to the SharedStatement even when the update throws.
                    setState.release(statement);
                }
            }
            // Dependents are pushed whether or not this row's state was changed, so the whole
            // dependency tree is always walked.
            idsToCancel.addAll(dependencyDao.getDependentWorkIds(id));
        }
        WorkProcessor processor = workManager.processor;
        WorkRunner runner;
        // Marking the name as cancelled and removing its runner both happen under the processor
        // lock, so no other thread sees one step without the other.
        synchronized (processor.lock) {
            WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling " + name);
            processor.cancelledIds.add(name);
            runner = processor.cleanUpWorker(name);
        }
        // The interrupt runs outside the lock, and only the root name is passed to the processor
        // and the schedulers.
        WorkProcessor.interrupt(name, runner, 1);
        for (WorkScheduler scheduler : (List<WorkScheduler>) workManager.schedulers) {
            scheduler.cancel(name);
        }
    }

    /**
     * Computes the next run time in milliseconds. A schedule override comes first, then backoff,
     * then the periodic interval, and finally one-shot initial delay.
     */
    public static long calculateNextRunTime(boolean isBackedOff, int runAttemptCount, int backoffPolicy,
            long backoffDelay, long lastEnqueueTime, int periodCount, boolean isPeriodic, long initialDelay,
            long flexDuration, long intervalDuration, long nextScheduleTimeOverride) {
        if (backoffPolicy == 0) {
            throw null;
        }
        // An override set on periodic work wins over all other rules. After the first period it is
        // pushed to no earlier than 15 minutes past the last enqueue: last = 1,000,000 and
        // override = 1,500,000 give 1,900,000.
        if (nextScheduleTimeOverride != Long.MAX_VALUE && isPeriodic) {
            if (periodCount != 0) {
                // 900000 ms = 15 minutes
                long earliest = lastEnqueueTime + 900000L;
                if (nextScheduleTimeOverride < earliest) {
                    return earliest;
                }
            }
            return nextScheduleTimeOverride;
        }
        // Policy 2 grows linearly and any other policy doubles each attempt. For backoffDelay
        // 30,000 and attempt 4, linear gives 120,000 and doubling gives 240,000; at attempt 12,
        // doubling gives 61,440,000, which is capped to 18,000,000.
        if (isBackedOff) {
            long delay;
            if (backoffPolicy == 2) {
                delay = backoffDelay * runAttemptCount;
            } else {
                delay = (long) Math.scalb(backoffDelay, runAttemptCount - 1);
            }
            // backoff is capped at 18000000 ms = 5 hours
            return lastEnqueueTime + (delay > 18000000L ? 18000000L : delay);
        }
        // The first period waits initialDelay from the last enqueue; later periods wait a full
        // interval.
        if (isPeriodic) {
            long next;
            if (periodCount == 0) {
                next = lastEnqueueTime + initialDelay;
            } else {
                next = lastEnqueueTime + intervalDuration;
            }
            // Only the first period adds the gap between interval and flex. For example, last 0,
            // initialDelay 0, interval 3,600,000 and flex 900,000 give 2,700,000.
            if (flexDuration != intervalDuration && periodCount == 0) {
                return intervalDuration - flexDuration + next;
            }
            return next;
        }
        // One-shot work that was never enqueued (-1) gets Long.MAX_VALUE, so it never comes due.
        if (lastEnqueueTime == -1L) {
            return Long.MAX_VALUE;
        }
        return lastEnqueueTime + initialDelay;
    }

    /**
     * Returns a context whose resources use the language stored in w_lang. A missing or empty
     * value returns the caller's context unchanged, so strings follow the system locale.
     */
    public static Context localizedContext(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        String lang = prefs.getString("w_lang", null);
        if (lang == null) {
            lang = "";
        }
        if (lang.length() == 0) {
            return ctx;
        }
        // The configuration is copied before the locale is set, so the shared resources of the
        // original context are not modified.
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        return ctx.createConfigurationContext(config);
    }

    /**
     * Falls back to an empty Intent when the package has no launch activity. Request code 0 with
     * FLAG_UPDATE_CURRENT means every widget shares and refreshes one PendingIntent.
     */
    public static PendingIntent createLaunchPendingIntent(Context context) {
        Intent intent;
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            intent = new Intent();
        } else {
            intent = launchIntent;
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns (width, height) in pixels. Width comes from appWidgetMinWidth, with defaultWidth
     * used when that value is missing or not positive; height comes from appWidgetMaxHeight,
     * defaulting to 150 dp. At density 2, a min width of 180 and no height give (360, 300).
     */
    public static StatusPair getWidgetSize(Context context, int widgetId, int defaultWidth) {
        Bundle opts = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        float density = context.getResources().getDisplayMetrics().density;
        int w = opts.getInt("appWidgetMinWidth", defaultWidth);
        if (w > 0) {
            defaultWidth = w;
        }
        int h = opts.getInt("appWidgetMaxHeight", 150);
        if (h <= 0) {
            h = 150;
        }
        return new StatusPair(Integer.valueOf((int) (defaultWidth * density)), Integer.valueOf((int) (h * density)));
    }

    /**
     * Returns the level and its localized word. Unknown data wins first; then any selected region
     * whose state Boolean is true gives alert. Only when no regions are selected does cityAlarm
     * above zero decide between alert and clear.
     */
    public static StatusPair computeAlertStatus(Context context, boolean known, List regions, Map states, int cityAlarm) {
        if (!known) {
            return new StatusPair(AlertLevel.UNKNOWN, context.getString(R.string.w_unknown));
        } else if (!regions.isEmpty()) {
            Iterator it = regions.iterator();
            while (it.hasNext()) {
                StatusPair statePair = (StatusPair) states.get(((StatusPair) it.next()).first);
                if (statePair != null && (Boolean) statePair.first) {
                    return new StatusPair(AlertLevel.ALERT, context.getString(R.string.w_alert_word));
                }
            }
            return new StatusPair(AlertLevel.CLEAR, context.getString(R.string.w_calm_word));
        } else if (cityAlarm > 0) {
            return new StatusPair(AlertLevel.ALERT, context.getString(R.string.w_alert_word));
        } else {
            return new StatusPair(AlertLevel.CLEAR, context.getString(R.string.w_calm_word));
        }
    }

    /**
     * since is in epoch seconds. An elapsed time of 3,725 s gives "1:02", 300 s gives w_dur_m with
     * 5, and a start time in the future gives "".
     */
    public static String formatDuration(Context context, long since) {
        long elapsed = System.currentTimeMillis() / 1000 - since;
        if (elapsed < 0L) {
            return "";
        }
        long hours = elapsed / 3600;
        long minutes = elapsed % 3600 / 60;
        if (hours > 0L) {
            // minutes padded to two digits
            String minuteText = String.valueOf(minutes);
            StringBuilder padded = new StringBuilder(2);
            for (int i = minuteText.length(); i < 2; i++) {
                padded.append('0');
            }
            padded.append(minuteText);
            return hours + ":" + padded.toString();
        }
        return context.getString(R.string.w_dur_m, Integer.valueOf((int) minutes));
    }

    /**
     * Takes epoch seconds: under 90 s gives w_just_now, under an hour gives whole minutes (200 s
     * is 3), and otherwise whole hours (5,400 s is 1). A non-positive at gives "".
     */
    public static String formatRelativeTime(Context context, long at) {
        if (at <= 0L) {
            return "";
        }
        long elapsed = System.currentTimeMillis() / 1000 - at;
        if (elapsed < 90L) {
            return context.getString(R.string.w_just_now);
        }
        if (elapsed < 3600L) {
            return context.getString(R.string.w_ago_m, Integer.valueOf((int) (elapsed / 60)));
        }
        return context.getString(R.string.w_ago_h, Integer.valueOf((int) (elapsed / 3600)));
    }

    /**
     * Sets the status dot, the pill background, the word and its colour from the level's ordinal:
     * 0 gets the alert resources, 1 the clear ones and 2 the unknown ones. Any other ordinal
     * throws UnmatchedBranchException.
     */
    public static void applyAlertLevel(RemoteViews views, Context context, AlertLevel level, String word) {
        int ordinal = level.ordinal();
        int dotRes;
        if (ordinal == 0) {
            dotRes = R.drawable.dot_alert;
        } else if (ordinal == 1) {
            dotRes = R.drawable.dot_clear;
        } else if (ordinal == 2) {
            dotRes = R.drawable.dot_unknown;
        } else {
            throw new UnmatchedBranchException();
        }
        views.setImageViewResource(R.id.w_dot, dotRes);
        int pillRes;
        if (ordinal == 0) {
            pillRes = R.drawable.pill_alert;
        } else if (ordinal == 1) {
            pillRes = R.drawable.pill_clear;
        } else if (ordinal == 2) {
            pillRes = R.drawable.pill_unknown;
        } else {
            throw new UnmatchedBranchException();
        }
        views.setInt(R.id.w_pill, "setBackgroundResource", pillRes);
        views.setTextViewText(R.id.w_word, word);
        int colorRes;
        if (ordinal == 0) {
            colorRes = R.color.w_alert;
        } else if (ordinal == 1) {
            colorRes = R.color.w_clear;
        } else if (ordinal == 2) {
            colorRes = R.color.w_dim;
        } else {
            throw new UnmatchedBranchException();
        }
        views.setTextColor(R.id.w_word, context.getColor(colorRes));
    }

    /**
     * Writes a field header with the upper 16 bits all set, then a zero length placeholder, and
     * returns the position after the placeholder. For fieldId 5 at position 40, it writes
     * 0xffff0005 at 40 and 0 at 44, and returns 48.
     */
    public static int beginFieldHeader(Parcel out, int fieldId) {
        out.writeInt(fieldId | 0xffff0000);
        out.writeInt(0);
        return out.dataPosition();
    }

    /**
     * Goes back to the placeholder just before afterField, writes the body's byte length and
     * restores the end position. Continuing the example, a body ending at 60 writes 12 at 44.
     */
    public static void endFieldHeader(Parcel out, int afterField) {
        int end = out.dataPosition();
        out.setDataPosition(afterField - 4);
        out.writeInt(end - afterField);
        out.setDataPosition(end);
    }

    /**
     * A null value writes nothing at all, so the field is simply absent rather than encoded as
     * empty.
     */
    public static void writeBinderField(Parcel out, int fieldId, IBinder value) {
        if (value == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        out.writeStrongBinder(value);
        endFieldHeader(out, start);
    }

    public static void writeBundleField(Parcel out, int fieldId, Bundle value) {
        if (value == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        out.writeBundle(value);
        endFieldHeader(out, start);
    }

    public static void writeParcelableField(Parcel out, int fieldId, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        value.writeToParcel(out, flags);
        endFieldHeader(out, start);
    }

    public static void writeStringField(Parcel out, int fieldId, String value) {
        if (value == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        out.writeString(value);
        endFieldHeader(out, start);
    }

    /**
     * Writes the element count, then for each element a 0 marker for null or a size slot followed
     * by the element bytes.
     */
    public static void writeParcelableArrayField(Parcel out, int fieldId, Parcelable[] array, int flags) {
        if (array == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        int length = array.length;
        out.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable element = array[i];
            if (element == null) {
                out.writeInt(0);
            } else {
                // The 1 written here is only a placeholder; it is overwritten with the element's
                // byte length. For example, an element spanning 52 to 68 replaces the value at 48
                // with 16.
                int sizePos = out.dataPosition();
                out.writeInt(1);
                int elementPos = out.dataPosition();
                element.writeToParcel(out, flags);
                int endPos = out.dataPosition();
                out.setDataPosition(sizePos);
                out.writeInt(endPos - elementPos);
                out.setDataPosition(endPos);
            }
        }
        endFieldHeader(out, start);
    }

    /**
     * Same layout as the array writer, except each element is written with flags 0 instead of
     * caller-supplied flags.
     */
    public static void writeParcelableListField(Parcel out, int fieldId, List list) {
        if (list == null) {
            return;
        }
        int start = beginFieldHeader(out, fieldId);
        int size = list.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable element = (Parcelable) list.get(i);
            if (element == null) {
                out.writeInt(0);
            } else {
                int sizePos = out.dataPosition();
                out.writeInt(1);
                int elementPos = out.dataPosition();
                element.writeToParcel(out, 0);
                int endPos = out.dataPosition();
                out.setDataPosition(sizePos);
                out.writeInt(endPos - elementPos);
                out.setDataPosition(endPos);
            }
        }
        endFieldHeader(out, start);
    }

    /**
     * Packs two values into one int: first in the low 16 bits and second shifted into the high 16.
     * For example, 5 and 12 give 0x000C0005; first must fit in 16 bits or its bits overlap second.
     */
    public static void writeIntPair(Parcel out, int first, int second) {
        out.writeInt(first | (second << 16));
    }

    /**
     * Reads four bytes in little-endian order starting at pos; the caller must ensure pos + 3 is
     * inside the buffer.
     */
    public static int readFixed32(int pos, byte[] buffer) {
        return
                (buffer[pos] & 255)
                | ((buffer[pos + 1] & 255) << 8) | ((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 3] & 255)
                << 24);
    }

    /**
     * A single byte with its top bit clear is the whole value and goes into state.a directly;
     * larger values continue in readVarint32Slow.
     */
    public static int readVarint32(byte[] data, int position, k1 state) {
        int next = position + 1;
        byte first = data[position];
        if (first >= 0) {
            state.a = first;
            return next;
        }
        return readVarint32Slow(first, data, next, state);
    }

    /**
     * Continues a varint whose first byte has already been read, adding 7 bits per byte. For bytes
     * 0xAC 0x02, the result is 44 | (2 << 7) = 300 and the returned position is one past the 0x02.
     */
    public static int readVarint32Slow(int firstByte, byte[] data, int position, k1 state) {
        byte b = data[position];
        int next = position + 1;
        int result = firstByte & 127;
        if (b >= 0) {
            state.a = result | (b << 7);
            return next;
        }
        result |= (b & 127) << 7;
        int next2 = position + 2;
        byte b2 = data[next];
        if (b2 >= 0) {
            state.a = result | (b2 << 14);
            return next2;
        }
        result |= (b2 & 127) << 14;
        int next3 = position + 3;
        byte b3 = data[next2];
        if (b3 >= 0) {
            state.a = result | (b3 << 21);
            return next3;
        }
        result |= (b3 & 127) << 21;
        int pos = position + 4;
        byte b4 = data[next3];
        if (b4 >= 0) {
            state.a = result | (b4 << 28);
            return pos;
        }
        result |= (b4 & 127) << 28;
        // skip the remaining bytes of an over-long varint
        int end;
        while (true) {
            end = pos + 1;
            if (data[pos] >= 0) {
                break;
            }
            pos = end;
        }
        state.a = result;
        return end;
    }

    /**
     * The 64-bit form of the varint reader: it accumulates 7 bits per byte into a long until a
     * byte with its top bit clear, stores the value in state.b and returns the position after it.
     */
    public static int readVarint64(byte[] data, int position, k1 state) {
        long value = data[position];
        int next = position + 1;
        if (value >= 0L) {
            state.b = value;
            return next;
        }
        int pos = position + 2;
        byte b = data[next];
        long result = value & 127L | (long) (b & 127) << 7;
        int shift = 7;
        while (b < 0) {
            b = data[pos];
            shift += 7;
            result |= (long) (b & 127) << shift;
            pos++;
        }
        state.b = result;
        return pos;
    }

    /**
     * Reads eight bytes in little-endian order; each byte is widened and masked before shifting so
     * that sign bits do not spread.
     */
    public static long readFixed64(int position, byte[] data) {
        return
                (((long) data[position] & 255)
                | ((((long) data[position + 1]) & 255) << 8) | ((((long) data[position + 2]) & 255) << 16)
                | ((((long) data[position + 3]) & 255) << 24) | ((((long) data[position + 4]) & 255) << 32)
                | ((((long) data[position + 5]) & 255) << 40) | ((((long) data[position + 6]) & 255) << 48)) | ((((long)
                data[position + 7]) & 255) << 56);
    }

    /**
     * Reads a varint length and then that many bytes. A zero length stores the shared n1_2.i
     * value, and a negative or oversized length goes to ProtoErrors.fail. On success it returns
     * the position after the bytes.
     */
    public static int readBytesField(byte[] data, int position, k1 state) {
        int next = readVarint32(data, position, state);
        int length = state.a;
        if (length >= 0) {
            if (length <= data.length - next) {
                if (length == 0) {
                    state.c = n1_2.i;
                    return next;
                }
                state.c = n1_2.f(data, next, length);
                return next + length;
            }
            ProtoErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        } else {
            ProtoErrors.fail("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        return 0;
    }

    /**
     * Reads consecutive entries of one repeated varint field whose tag has already been read. It
     * keeps going while the next tag equals tag and the position is below limit.
     */
    public static int readRepeatedVarints(int tag, byte[] data, int position, int limit, z1_2 target, k1 state) {
        x1_2 typedTarget = (x1_2) target;
        int pos = readVarint32(data, position, state);
        typedTarget.d(state.a);
        while (pos < limit) {
            int next = readVarint32(data, pos, state);
            // On a different tag, the position before that tag is returned, so the caller reads
            // the tag again itself.
            if (tag != state.a) {
                break;
            }
            pos = readVarint32(data, next, state);
            typedTarget.d(state.a);
        }
        return pos;
    }

    /**
     * Reads a length-prefixed run of varints. For example, length 3 followed by 01 AC 02 adds 1
     * and 300 and ends exactly at limit.
     */
    public static int readPackedInts(byte[] data, int position, z1_2 target, k1 state) {
        x1_2 intList = (x1_2) target;
        position = readVarint32(data, position, state);
        int limit = state.a + position;
        while (position < limit) {
            position = readVarint32(data, position, state);
            intList.d(state.a);
        }
        // Any position other than limit means the last varint ran past the declared length, which
        // is treated as truncated input.
        if (position == limit) {
            return position;
        }
        ProtoErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Like readRepeatedVarints, but each entry is a nested message created by schema.a, filled by
     * readNestedMessage and passed to schema.b before being added to target.
     */
    public static int readRepeatedMessages(r2_2 schema, int tag, byte[] data, int position, int limit, z1_2 target, k1 state) {
        w1_2 message = schema.a();
        int pos = readNestedMessage(message, schema, data, position, limit, state);
        schema.b(message);
        state.c = message;
        target.add(message);
        while (pos < limit) {
            int next = readVarint32(data, pos, state);
            if (tag != state.a) {
                break;
            }
            w1_2 nextMessage = schema.a();
            pos = readNestedMessage(nextMessage, schema, data, next, limit, state);
            schema.b(nextMessage);
            state.c = nextMessage;
            target.add(nextMessage);
        }
        return pos;
    }

    /**
     * Stores a field this message does not know in unknownFields, keyed by its full tag. It
     * handles wire types 0, 1, 2, 3 and 5; any other type, or field number 0, goes to
     * ProtoErrors.fail.
     */
    public static int readUnknownField(int tag, byte[] data, int position, int limit,
            v2_2 unknownFields, k1 state) {
        if (tag >>> 3 != 0) {
            int tagWireType = tag & 7;
            if (tagWireType == 0) {
                int next = readVarint64(data, position, state);
                unknownFields.c(tag, state.b);
                return next;
            }
            if (tagWireType == 1) {
                unknownFields.c(tag, readFixed64(position, data));
                return position + 8;
            }
            if (tagWireType == 2) {
                int next = readVarint32(data, position, state);
                int length = state.a;
                if (length >= 0) {
                    if (length <= data.length - next) {
                        if (length == 0) {
                            unknownFields.c(tag, n1_2.i);
                        } else {
                            unknownFields.c(tag, n1_2.f(data, next, length));
                        }
                        return next + length;
                    }
                    ProtoErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                } else {
                    ProtoErrors.fail("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                }
            } else if (tagWireType == 3) {
                // The closing tag keeps the field number and uses wire type 4. For example, tag 19
                // (field 2, type 3) ends at tag 20.
                int endGroupTag = tag & ~7 | 4;
                v2_2 group = v2_2.b();
                // The shared depth counter in state.d stops recursion through nested groups at 100
                // levels; it is decremented again before the end check.
                if (++state.d < 100) {
                    int lastTag = 0;
                    while (position < limit) {
                        position = readVarint32(data, position, state);
                        lastTag = state.a;
                        if (lastTag == endGroupTag) {
                            break;
                        }
                        position = readUnknownField(lastTag, data, position, limit, group, state);
                    }
                    state.d--;
                    // The group is stored only when its closing tag was actually found within
                    // limit; running out of input first is treated as a parse failure.
                    if (position <= limit && lastTag == endGroupTag) {
                        unknownFields.c(tag, group);
                        return position;
                    }
                    ProtoErrors.fail("Failed to parse the message.");
                    return 0;
                }
                ProtoErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            } else if (tagWireType == 5) {
                unknownFields.c(tag, readFixed32(position, data));
                return position + 4;
            } else {
                ProtoErrors.fail("Protocol message contained an invalid tag (zero).");
            }
        } else {
            ProtoErrors.fail("Protocol message contained an invalid tag (zero).");
        }
        return 0;
    }

    /**
     * Reads a length-prefixed nested message with a one-byte fast path for short lengths, then
     * hands the range from next to next + length to schema.g.
     */
    public static int readNestedMessage(Object message, r2_2 schema, byte[] data, int position, int limit, k1 state) {
        int next = position + 1;
        int length = data[position];
        if (length < 0) {
            next = readVarint32Slow(length, data, next, state);
            length = state.a;
        }
        // The length is checked against limit, the end of the enclosing message, not just the
        // array length, so a nested message cannot read past its parent.
        if (length >= 0 && length <= limit - next) {
            if (++state.d < 100) {
                int end = next + length;
                schema.g(message, data, next, end, state);
                state.d--;
                state.c = message;
                return end;
            }
            ProtoErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        } else {
            ProtoErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        }
        return 0;
    }

    /**
     * Parses a group through the l2_2 schema up to endGroupTag, with the same 100-level nesting
     * cap as nested messages.
     */
    public static int readGroup(Object message, r2_2 schema, byte[] data, int position, int limit, int endGroupTag, k1 state) {
        l2_2 messageSchema = (l2_2) schema;
        if (++state.d < 100) {
            int end = messageSchema.t(message, data, position, limit, endGroupTag, state);
            state.d--;
            state.c = message;
            return end;
        }
        ProtoErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        return 0;
    }

    /**
     * Returns true only when data is known and at least one selected region's state Boolean is
     * true; this decides the alert sky background.
     */
    public static boolean anyRegionAlert(boolean known, List regions, Map states) {
        if (known && !regions.isEmpty()) {
            Iterator it = regions.iterator();
            while (it.hasNext()) {
                StatusPair state = (StatusPair) states.get(((StatusPair) it.next()).first);
                if (state != null && (Boolean) state.first) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List singletonListOf(Object obj) {
        return Collections.singletonList(obj);
    }

    /**
     * Reads id, seq, from and to into ForeignKeyRow objects; a null from or to column throws
     * NullPointerException through requireNonNull.
     */
    public static final List readForeignKeyRows(Cursor cursor) {
        int idCursorIndex = cursor.getColumnIndex("id");
        int seqCursorIndex = cursor.getColumnIndex("seq");
        int fromCursorIndex = cursor.getColumnIndex("from");
        int toCursorIndex = cursor.getColumnIndex("to");
        OrderedList builder = new OrderedList(10);
        while (cursor.moveToNext()) {
            builder.add(new ForeignKeyRow(cursor.getInt(idCursorIndex), cursor.getInt(seqCursorIndex),
                    Objects.requireNonNull(cursor.getString(fromCursorIndex)),
                    Objects.requireNonNull(cursor.getString(toCursorIndex))));
        }
        OrderedList list = finalizeList(builder);
        // Lists of zero or one row are returned without sorting; longer ones are sorted by the
        // rows' natural ordering.
        if (list.getSize() <= 1) {
            return CollectionUtils.toList(list);
        }
        Object[] array = list.toArray(new Comparable[0]);
        if (array.length > 1) {
            Arrays.sort(array);
        }
        return Arrays.asList(array);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Opens the raw resource, copies it with copyStreamToFile and always closes the stream,
     * ignoring failures on close.
     */
    public static boolean copyRawResourceToFile(File output, Resources res, int id) {
        InputStream inputStream = null;
        try {
            inputStream = res.openRawResource(id);
            return copyStreamToFile(output, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException iOException) {
                }
            }
        }
    }

    /**
     * Overwrites outFile with the stream's contents in 1 KB chunks and returns false, after
     * logging, if an IOException occurs.
     */
    public static boolean copyStreamToFile(File outFile, InputStream inputStream) {
        // Disk writes are allowed under StrictMode only for this copy; the old policy is restored
        // in finally even when the copy fails.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException exception) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + exception.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException iOException) {
                }
            }
            StrictMode.setThreadPolicy(old);
        }
    }

    /**
     * Tries up to 100 names of the form ".font<pid>-<tid>-<i>" in the cache directory.
     * createNewFile creates a name only if it is free, so the first unused name wins; it returns
     * null when there is no cache directory or all 100 names are taken.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String pfx = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, pfx + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException iOException) {
            }
        }
        return null;
    }

    /**
     * Maps the whole content at the URI read-only into memory, returning null when no descriptor
     * is given or an IOException occurs.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri loc) {
        ContentResolver cr = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptor = cr.openFileDescriptor(loc, "r", null)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel fileChannel = inputStream.getChannel();
                long size = fileChannel.size();
                // The mapping stays valid after the channel and descriptor are closed by
                // try-with-resources, so the buffer can be returned.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    /**
     * API 35 and above, and API 30 and above, use InsetsHelper. Older versions toggle the three
     * layout flags: enabling clears them and disabling sets them, leaving other visibility bits as
     * they were.
     */
    public static void setImmersiveMode(Window window, boolean enabled) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 35) {
            InsetsHelper.applyApi35(window, enabled);
            return;
        }
        if (sdk >= 30) {
            InsetsHelper.applyApi30(window, enabled);
            return;
        }
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(enabled ? uiOptions & ~layoutFlags : uiOptions | layoutFlags);
    }

    /**
     * Picks the registration path by API level; below 26, it uses the four-argument
     * registerReceiver with no permission and no handler.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerApi33(context, receiver, filter);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ReceiverCompat.registerApi26(context, receiver, filter);
        } else {
            context.registerReceiver(receiver, filter, null, null);
        }
    }

    /**
     * A status.g of zero or less completes the task with result. Otherwise it fails with
     * ResolvableException when status.i is set, and with ServiceException when it is not.
     */
    public static void completeTask(Status status, Object result, TaskSource source) {
        if (status.g <= 0) {
            source.setResult(result);
            return;
        }
        source.setException(status.i != null ? new ResolvableException(status) : new ServiceException(status));
    }

    public static final IndexInfo readIndexInfo(FrameworkDatabase database, String name, boolean unique) throws IOException {
        String sql = StringUtil.concat("PRAGMA index_xinfo(`", name, "`)");
        SimpleQuery query = new SimpleQuery(sql);
        Cursor cursor = database.query(query);
        IndexInfo result;
        try {
            int seqnoIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            int descIndex = cursor.getColumnIndex("desc");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                result = null;
            } else {
                // Keying both maps by seqno keeps the column and order lists parallel and in index
                // order, whatever order the rows arrive in.
                TreeMap columnsBySeqno = new TreeMap();
                TreeMap ordersBySeqno = new TreeMap();
                while (cursor.moveToNext()) {
                    // Rows with a negative cid are skipped, so only entries that refer to table
                    // columns are kept.
                    if (cursor.getInt(cidIndex) < 0) {
                        continue;
                    }
                    int seq = cursor.getInt(seqnoIndex);
                    String columnName = cursor.getString(nameIndex);
                    // A positive desc value means descending order; zero gives "ASC".
                    String order = cursor.getInt(descIndex) > 0 ? "DESC" : "ASC";
                    columnName.getClass();
                    columnsBySeqno.put(seq, columnName);
                    ordersBySeqno.put(seq, order);
                }
                result = new IndexInfo(name, unique, CollectionUtils.toList(columnsBySeqno.values()),
                        CollectionUtils.toList(ordersBySeqno.values()));
            }
        } catch (Throwable e) {
            WidgetData.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        return result;
    }

    /**
     * Runs a reflection check, logging description when it returns false. ClassNotFoundException
     * and NoSuchMethodException are logged with a prefix and give false; other exceptions
     * propagate to the caller.
     */
    public static final boolean guardReflection(String description, Producer check) {
        try {
            boolean passed = (Boolean) check.produce();
            if (!passed) {
                Log.e("ReflectionGuard", description);
            }
            return passed;
        } catch (ClassNotFoundException e) {
            Log.e("ReflectionGuard", "ClassNotFound: ".concat(description));
        } catch (NoSuchMethodException e) {
            Log.e("ReflectionGuard", "NoSuchMethod: ".concat(description));
        }
        return false;
    }

    /**
     * Rethrows the exception held by an ErrorWrapper result, even a checked one, through
     * sneakyThrow; any other result returns normally.
     */
    public static final void throwWrapped(Object result) {
        if (result instanceof ErrorWrapper) {
            throw sneakyThrow(((ErrorWrapper) result).exception);
        }
    }

    /**
     * Posts a FontFailRunnable for this instance to the main thread, so it runs later on the main
     * looper rather than on the caller's thread.
     */
    public void scheduleRefresh() {
        new Handler(Looper.getMainLooper()).post(new FontFailRunnable(this));
    }

    /**
     * An empty argument list gives a new empty ArrayList; otherwise the elements are copied
     * through ArrayCollection, so the result can grow independently of the array.
     */
    public static ArrayList arrayListOf(Object... elements) {
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection(elements));
    }

    /**
     * th.getClass() throws NullPointerException for a null argument before the wrapper is built.
     */
    public static final ErrorWrapper wrapError(Throwable th) {
        th.getClass();
        return new ErrorWrapper(th);
    }

    /**
     * Scrambles a hash by multiplying, rotating left 15 bits and multiplying again, so that nearby
     * inputs spread across all bits.
     */
    public static int mixHash(int hashCode) {
        hashCode *= -862048943;
        return (Integer.rotateLeft(hashCode, 15) * 461845907);
    }

    /**
     * With elements, it returns a fixed-size list backed by the argument array; with none, it
     * returns the shared EmptyListHolder.INSTANCE.
     */
    public static List listOfAll(Object... elements) {
        if (elements.length > 0) {
            return Arrays.asList(elements);
        }
        return EmptyListHolder.INSTANCE;
    }

    /**
     * Marks the builder read-only after checking that it is still mutable, so it cannot be
     * finalized twice. An empty builder is replaced by the shared OrderedList.EMPTY.
     */
    public static OrderedList finalizeList(OrderedList builders) {
        builders.checkIsMutable();
        builders.isReadOnly = true;
        if (builders.length > 0) {
            return builders;
        }
        return OrderedList.EMPTY;
    }

    public static final PreferenceMap mergeToMap(android.support.v4.media.session.a_2... pairs) {
        ArrayList pairList = new ArrayList(pairs.length);
        if (pairs.length > 0) {
            throw null;
        }
        StatusPair[] array = (StatusPair[]) pairList.toArray(new StatusPair[0]);
        // The map is insertion-ordered and presized with MapUtils.mapCapacity; a repeated key
        // keeps the value written last.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapUtils.mapCapacity(array.length));
        for (StatusPair pair : array) {
            linkedHashMap.put(pair.first, pair.second);
        }
        return new PreferenceMap(linkedHashMap);
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
