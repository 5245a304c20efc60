/*
 * Static helpers for list rows: give a row a background drawable, test whether an int is among an
 * Integer array, and rebuild a colour with a scaled alpha.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Small view helpers used by the dialog list rows.
 */
final class ViewUtils {

    private ViewUtils() {
    }

    static void setItemSelector(View view, Drawable selector) {
        ViewCompat.setBackground(view, selector);
    }

    /**
     * A null array or a null entry never matches; each other entry is unboxed and compared by
     * value.
     */
    static boolean contains(int value, Integer[] values) {
        if (values == null) {
            return false;
        }
        for (Integer v : values) {
            if (v != null && v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same colour with its alpha multiplied by factor (0.4f leaves 40% of it).
     */
    static int adjustAlpha(int color, float factor) {
        // Only alpha changes and is rounded, so an alpha of 255 with factor 0.4f becomes 102.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
