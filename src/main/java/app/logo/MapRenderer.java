/*
 * Static drawing helpers for the region map. They look up a scene drawable for a region code,
 * re-sample bitmaps and render text to a bitmap. renderScene scales the LogoPaths shapes to fit a
 * canvas and draws them in layers: a shadow, an optional alert glow, fills and outlines, a
 * highlight, then selection strokes. The two code sets are shared state: renderScene reads
 * primaryRegionCodes, and CallbackHandler kind 0 reads secondaryRegionCodes to order drawing.
 */
package app.logo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;

import art.megainet.map.R;

import comparisons.SelectorComparator;

import tuples.StatusPair;

import fonts.FontLoader;

import functions.UnaryFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import collections.CollectionUtils;

import sets.SetHelper;

public abstract class MapRenderer {
    /**
     * Codes here always get defaultFill and never the alert glow, whatever their status.
     */
    public static final Set primaryRegionCodes = SetHelper.setOf(new String[]{"UA-43", "UA-40"});
    /**
     * UA-40 is in both sets, so it is drawn with defaultFill yet sorts with the secondary group.
     */
    public static final Set secondaryRegionCodes = SetHelper.setOf(new String[]{"UA-30", "UA-40"});

    public static int regionImageRes(Context context, String regionCode) {
        Resources resources = context.getResources();
        // Locale.ROOT keeps the lowercasing the same whatever the device language is.
        String lowerCode = regionCode.toLowerCase(Locale.ROOT);
        String nameSuffix = lowerCode.replace('-', '_');
        // Example: "UA-43" becomes the drawable name scene_ua_43, and getIdentifier returns 0 when
        // no such drawable exists.
        return resources.getIdentifier("scene_".concat(nameSuffix), "drawable", context.getPackageName());
    }

    /**
     * Shrinks to a targetPx square, then doubles back up until it reaches the source width, so the
     * result keeps the source width but has the reduced detail. Example: source 800, target 100
     * goes 100, 200, 400, 800. The result is always square, and no upscaling happens if targetPx
     * is already at least the source width.
     */
    public static Bitmap reduceBitmap(Bitmap source, int targetPx) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, targetPx, targetPx, true);
        // Grow in steps of at most double size until the source width is reached
        while (scaled.getWidth() < source.getWidth()) {
            int targetDim = Math.min(scaled.getWidth() * 2, source.getWidth());
            scaled = Bitmap.createScaledBitmap(scaled, targetDim, targetDim, true);
        }
        return scaled;
    }

    public static Bitmap renderText(Context context, String text, float textSizeSp, int color, boolean withShadow) {
        float density = context.getResources().getDisplayMetrics().density;
        Typeface typeface;
        try {
            // Restricted contexts skip font loading, and a null font or any throwable while
            // loading falls back to DEFAULT_BOLD.
            if (context.isRestricted()) {
                typeface = null;
            } else {
                typeface = FontLoader.loadFont(context, R.font.unbounded_bold, new TypedValue(), 0, null, false);
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        } catch (Throwable e) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // The size is multiplied by display density, e.g. 14 at density 2 gives 28 px.
        paint.setTextSize(textSizeSp * density);
        paint.setColor(color);
        if (withShadow) {
            paint.setShadowLayer(6 * density, 0.0F, 1 * density, -1728053248);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Leave room around the text for the shadow
        float padding = (withShadow ? 6 : 1) * density;
        float textWidth = paint.measureText(text);
        // createBitmap rejects a zero width or height, so both are clamped to at least 1.
        int width = Math.max(1, (int) (textWidth + 2 * padding));
        int height = Math.max(1, (int) (metrics.descent - metrics.ascent + 2 * padding));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so baseline padding - ascent puts the tallest glyph top exactly
        // padding below the top edge.
        new Canvas(bitmap).drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }

    public static Bitmap renderScene(Map regionStatuses, Set selectedStatusCodes, boolean regionAlertMode, int widthPx, int heightPx) {
        // The canvas is never smaller than 60 x 40, whatever size is asked for.
        int canvasWidth = Math.max(60, widthPx);
        int canvasHeight = Math.max(40, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float padding = (float) canvasWidth * 0.04F;
        // The source shapes use a 1000 x 680.6 coordinate space
        float scale = Math.min(((float) canvasWidth - padding * 2) / 1000.0F, ((float) canvasHeight - padding * 2) / 680.6F);
        float startX = ((float) canvasWidth - 1000.0F * scale) / 2.0F;
        float startY = ((float) canvasHeight - 680.6F * scale) / 2.0F;
        Map scaledPaths = new HashMap<>();
        // Regions are drawn in this order, keyed first by secondary-set membership and then by
        // code. Later regions paint over earlier ones where they overlap.
        List orderedCodes = CollectionUtils.sortedWith(LogoPaths.logoPaths.keySet(), new SelectorComparator(new UnaryFunction[]{new CallbackHandler(0), new CallbackHandler(1)}));
        Path combined = new Path();
        for (String name : (List<String>) orderedCodes) {
            Path path = new Path();
            List regionPaths = (List) LogoPaths.logoPaths.get(name);
            // A key mapped to null gets no entry in scaledPaths.
            if (regionPaths == null) {
                continue;
            }

            for (float[] shapePoints : (List<float[]>) regionPaths) {
                // Each float[] holds x,y pairs in source units, and a trailing unpaired value is
                // ignored. The first pair starts a new subpath, which is closed after its last
                // pair.
                for (int i = 0; i + 1 < shapePoints.length; i += 2) {
                    float xPx = startX + shapePoints[i] * scale;
                    float yPx = startY + shapePoints[i + 1] * scale;
                    if (i == 0) {
                        path.moveTo(xPx, yPx);
                    } else {
                        path.lineTo(xPx, yPx);
                    }
                }
                path.close();
            }
            scaledPaths.put(name, path);
            // combined gathers every region for the shared shadow and highlight passes.
            combined.addPath(path);
        }
        // Blurred drop shadow under the whole map
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(-1728053248);
        shadow.setMaskFilter(new BlurMaskFilter(0.025F * (float) canvasWidth, BlurMaskFilter.Blur.NORMAL));
        canvas.save();
        // The shadow is shifted down by 1.2% of the width, and save/restore keeps that shift off
        // every later draw.
        canvas.translate(0.0F, (float) canvasWidth * 0.012F);
        canvas.drawPath(combined, shadow);
        canvas.restore();
        // All fills share one vertical gradient span, so colours run top to bottom across the
        // whole map rather than restarting in each region.
        GradientFactory gradients = new GradientFactory(startY, scale);
        Paint calmFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        calmFill.setShader((Shader) gradients.apply(-13221250, -14538152));
        Paint inactiveFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveFill.setShader((Shader) gradients.apply(-13881008, -14802376));
        Paint alertFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        alertFill.setShader((Shader) gradients.apply(-39824, -2741698));
        Paint defaultFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultFill.setShader((Shader) gradients.apply(-10802520, -12970888));
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        // The outline width scales with canvas width but is never under 1 px, e.g. 840 px wide
        // gives 2.
        outline.setStrokeWidth(Math.max(1.0F, (float) canvasWidth / 420.0F));
        outline.setColor(872415231);
        Paint alertGlow = new Paint(Paint.ANTI_ALIAS_FLAG);
        alertGlow.setColor(-855688370);
        alertGlow.setMaskFilter(new BlurMaskFilter(0.03F * (float) canvasWidth, BlurMaskFilter.Blur.OUTER));
        // Glows are drawn before any fill, so the fills cover glow that spills onto neighbouring
        // regions.
        if (regionAlertMode) {
            for (String name : (List<String>) orderedCodes) {
                if (primaryRegionCodes.contains(name)) continue;
                StatusPair status = (StatusPair) regionStatuses.get(name);
                // status.first is the alert flag. A missing status counts as no alert.
                if (status == null || !(Boolean) status.first) {
                    continue;
                }
                Path regionAlertPath = (Path) scaledPaths.get(name);
                canvas.drawPath(regionAlertPath, alertGlow);
            }
        }
        for (String name : (List<String>) orderedCodes) {
            Path regionPath = (Path) scaledPaths.get(name);
            Paint fill;
            // Primary codes always use defaultFill. With alert mode off, the rest use
            // inactiveFill. Otherwise alertFill is used when status.first is true, and calmFill
            // when it is false or the status is missing.
            if (primaryRegionCodes.contains(name)) {
                fill = defaultFill;
            } else if (!regionAlertMode) {
                fill = inactiveFill;
            } else {
                StatusPair status = (StatusPair) regionStatuses.get(name);
                fill = status != null && (Boolean) status.first ? alertFill : calmFill;
            }
            canvas.drawPath(regionPath, fill);
            // Each outline is stroked right after its fill, so a later region's fill can cover
            // part of this border.
            canvas.drawPath(regionPath, outline);
        }
        // Soft highlight over the upper part of the map
        Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The highlight fades out over the top 60% of the map height, and CLAMP keeps the end
        // colour below that point.
        highlight.setShader(new LinearGradient(0.0F, startY, 0.0F, startY + 680.6F * scale * 0.6F, 587202559, 16777215, Shader.TileMode.CLAMP));
        canvas.drawPath(combined, highlight);
        // With no selection, the bitmap is returned before the selection paints are built.
        if (selectedStatusCodes.isEmpty()) {
            return bitmap;
        }
        Paint selectionGlow = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionGlow.setStyle(Paint.Style.STROKE);
        selectionGlow.setStrokeWidth(Math.max(3.0F, (float) canvasWidth / 110.0F));
        selectionGlow.setColor(1728053247);
        selectionGlow.setMaskFilter(new BlurMaskFilter(0.01F * (float) canvasWidth, BlurMaskFilter.Blur.NORMAL));
        selectionGlow.setStrokeJoin(Paint.Join.ROUND);
        Paint selectionStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionStroke.setStyle(Paint.Style.STROKE);
        selectionStroke.setStrokeWidth(Math.max(2.0F, (float) canvasWidth / 190.0F));
        selectionStroke.setColor(Color.WHITE);
        selectionStroke.setStrokeJoin(Paint.Join.ROUND);
        // The blurred glow goes first and the sharp white stroke on top of it. Selected codes with
        // no path are ignored.
        for (String code : (Set<String>) selectedStatusCodes) {
            Path regionPath = (Path) scaledPaths.get(code);
            if (regionPath == null) {
                continue;
            }
            canvas.drawPath(regionPath, selectionGlow);
            canvas.drawPath(regionPath, selectionStroke);
        }
        return bitmap;
    }
}
