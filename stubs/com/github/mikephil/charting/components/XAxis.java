/*
 * Stand-in for MPAndroidChart (not served by any registry; a renderer): a plain chart that only
 * holds what the app sets, with no drawing.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Lacks MPAndroidChart's BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
