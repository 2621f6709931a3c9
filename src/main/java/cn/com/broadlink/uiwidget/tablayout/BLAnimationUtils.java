/*
 * Supplies a shared fast-out-slow-in interpolator and a rounded integer interpolation helper.
 */
package cn.com.broadlink.uiwidget.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BLAnimationUtils {

    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Rounds the scaled difference, e.g. lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13.
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
