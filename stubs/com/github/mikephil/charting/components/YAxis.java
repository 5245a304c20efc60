/*
 * Stand-in for MPAndroidChart (not served by any registry; a renderer): a plain chart that only
 * holds what the app sets, with no drawing.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }
}
