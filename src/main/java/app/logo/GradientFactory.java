/*
 * Builds vertical linear gradients from two Integer colours. Each gradient starts at yOffset and
 * spans the 680.6-unit map height times heightScale, so one gradient covers the whole drawn map.
 */
package app.logo;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import functions.BinaryFunction;

public final class GradientFactory implements BinaryFunction {
    public final float yOffset;
    public final float heightScale;

    public GradientFactory(float yOffset, float heightScale) {
        this.yOffset = yOffset;
        this.heightScale = heightScale;
    }

    @Override
    public final Object apply(Object o1, Object o2) {
        int start = (Integer) o1;
        int end = (Integer) o2;
        // Example: heightScale 0.5 and yOffset 40 give a gradient from y 40 to y 380.3, and CLAMP
        // holds the end colours outside that band.
        float heightPx = 680.6F * this.heightScale;
        float y = this.yOffset;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        return new LinearGradient(0.0F, y, 0.0F, heightPx + y, start, end, tileMode);
    }
}
