/*
 * Chart marker that turns a highlighted entry's x value back into a date relative to firstTime and
 * shows it with the y value.
 */
package es.lormevik.util.graphs;

import android.content.Context;
import android.widget.TextView;

import com.eirmeapp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

/**
 * Shows the week and the value of a highlighted point of the week stats chart. Points sit at
 * days since firstTime plus 3.
 */
public class WeekStatMarkerView extends MarkerView {

    private final TextView content;
    private final DateTime firstTime;

    public WeekStatMarkerView(Context context, int layoutResource, DateTime firstTime) {
        super(context, layoutResource);
        this.firstTime = firstTime;
        content = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is cast to int, dropping any fraction; for x = 10 the date shown is firstTime plus 7
        // days.
        DateTime week = firstTime.plusDays((int) e.getX() - 3);
        // %.1f follows the default locale, so the decimal separator may be a comma.
        content.setText(String.format("%d/%d: %.1f", week.getDayOfMonth(), week.getMonthOfYear(), e.getY()));
    }
}
