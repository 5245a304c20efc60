/*
 * Stand-in for MPAndroidChart (not served by any registry; a renderer): a plain chart that only
 * holds what the app sets, with no drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class LineChart extends View {

    private LineData data;
    private MarkerView marker;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartGestureListener gestureListener;
    private String description;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor;
    private float zoom = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The listener is only stored and no gesture ever calls it, whereas MPAndroidChart reports
     * touch gestures to it.
     */
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * Marks the given values (null clears them) and shows the first one in the marker.
     */
    public void highlightValues(Highlight[] highlights) {
        if (highlights != null && highlights.length > 0 && marker != null && data != null) {
            Highlight h = highlights[0];
            Entry entry = data.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
            if (entry != null) {
                marker.refreshContent(entry, h);
            }
        }
        invalidate();
    }

    public boolean isFullyZoomedOut() {
        return zoom <= 1f;
    }

    public void zoomOut() {
        zoom = Math.max(1f, zoom / 1.4f);
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * This only redraws at once; MPAndroidChart animates the values in over durationMillis.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }
}
