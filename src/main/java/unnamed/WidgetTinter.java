/*
 * Builds and applies compound-button tint lists; the int overload derives the colour of every
 * state from one colour through ViewUtils.adjustAlpha.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.CompoundButton;

/**
 * Tints the check boxes and radio buttons of the dialog list rows.
 */
final class WidgetTinter {

    private WidgetTinter() {
    }

    static void tint(CompoundButton button, ColorStateList colors) {
        CompoundButtonCompat.setButtonTintList(button, colors);
    }

    /**
     * Checked rows take color; disabled ones a faded copy of it.
     */
    static void tint(CompoundButton button, int color) {
        int unchecked = ViewUtils.adjustAlpha(color, 0.6f);
        // The first matching state set wins, so disabled comes before checked, and the empty set
        // catches every other case at 60% alpha; for an opaque colour that gives alpha 102 when
        // disabled and 153 when unchecked.
        ColorStateList colors = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{ViewUtils.adjustAlpha(color, 0.4f), color, unchecked});
        tint(button, colors);
    }
}
