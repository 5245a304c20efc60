package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Resets view's transformational properties
 */
public final class ViewResetter {

    /**
     * Recover a view recycled from its last animation place
     *
     * @param view View
     */
    public static void reset(View view) {
        // Restores the resting state: opaque, unscaled, not moved or rotated, with the pivot at
        // the center.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Uses the measured size, which is 0 before the first measure.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the interpolator and delay on the view's animator so the next animate() does not
        // inherit them.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }
}
