/*
 * Maps each side to the Gravity constant used to place a dialog list row's control.
 */
package unnamed;

import android.view.Gravity;

/**
 * Side of a dialog list row on which the check box or radio button sits.
 */
enum ItemAlignment {
    /**
     * START and END follow the layout direction, so they swap sides in right-to-left layouts.
     */
    START(Gravity.START),
    END(Gravity.END);

    private final int gravity;

    ItemAlignment(int gravity) {
        this.gravity = gravity;
    }

    int getGravity() {
        return gravity;
    }
}
