package cn.com.broadlink.tool.libs.common.tools;

import android.graphics.Color;

/**
 * Helpers for view drawing.
 */
public final class BLViewUtils {

    private BLViewUtils() {
    }

    /**
     * The colour with its opacity scaled by value/max (clamped to 0..1): 0 gives fully
     * transparent, max or more gives the colour's own opacity.
     */
    public static int convertColorTransparentPercent(int color, int value, int max) {
        float percent = max <= 0 ? 1f : Math.max(0f, Math.min(1f, value / (float) max));
        int alpha = Math.round(Color.alpha(color) * percent);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
