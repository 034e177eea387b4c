/*
 * Converts density-independent and scaled sizes to pixels using the display metrics, plus a
 * blank-string check.
 */
package utility;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The added 0.5 makes a later int cast round to nearest, for example 3 dp at density 1.5
        // gives 5.0 and casts to 5.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // No rounding offset is added here, unlike dp2px.
        return sp * scale;
    }

    public static boolean isNullOrBlank(String s){
        return s == null || s.trim().length() == 0;
    }
}
