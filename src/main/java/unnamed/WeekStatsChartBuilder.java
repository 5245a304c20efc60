/*
 * Fills the stats screen's line chart with one point per stored week. The right, wrong and blank
 * counts are drawn as filled curves on the left axis, and the week's score as a plain line on the
 * right axis. It returns false without changing anything when the chart view is missing or there
 * are no week rows, and true once the chart is set up and redrawn. X values are days since the
 * first week's time, shifted by 3, and the axis labels turn them back into day/month dates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.eirmeapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import es.lormevik.util.graphs.WeekStatMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class WeekStatsChartBuilder {

   public static boolean populateWeekStatsChart(final Context context, View v) {
       final LineChart chart = (LineChart) v.findViewById(R.id.fm_chart_stats);
       if (chart == null) {
           return false;
       }

       // The loop below treats the first row as the earliest week, since all x offsets are
       // measured from it and the last offset sets the axis maximum.
       List<WeekStat> weekStats = DatabaseQuery.select()
               .from(WeekStat.class)
               .orderBy(WeekStat_Table.time, true)
               .queryList();

       int numWeeks = weekStats.size();
       if (numWeeks == 0) {
           return false;
       }

       // Prepare the data
       List<Entry> correctData = new ArrayList<>();
       List<Entry> wrongData = new ArrayList<>();
       List<Entry> blankData = new ArrayList<>();
       List<Entry> l225Data = new ArrayList<>();

       // Only the three count series start with a point at (0, 0), so their filled curves rise
       // from zero; the score series has no such point.
       correctData.add(new Entry(0,0));
       wrongData.add(new Entry(0,0));
       blankData.add(new Entry(0,0));

       int daysAgo = 0;
       final DateTime firstTime = new DateTime(new Date(weekStats.get(0).getTime().getTime()));

       for (WeekStat weekStat : weekStats) {
           DateTime currTime = new DateTime(new Date(weekStat.getTime().getTime()));
           // daysBetween counts whole days, so weekly rows give offsets 0, 7, 14 and so on; after
           // the loop daysAgo holds the last row's offset.
           daysAgo = Days.daysBetween(firstTime, currTime).getDays();
           // Example: weeks at offsets 0, 7 and 14 plot at x = 3, 10 and 17.
           correctData.add(new Entry(daysAgo + 3, weekStat.getRights()));
           wrongData.add(new Entry(daysAgo + 3, weekStat.getWrongs()));
           blankData.add(new Entry(daysAgo + 3, weekStat.getBlanks()));
           l225Data.add(new Entry(daysAgo + 3, weekStat.getScore()));
       }

       String correctText = "Correctas";
       LineDataSet correctDs = new LineDataSet(correctData, correctText);
       correctDs.setColor(Color.GREEN);
       correctDs.setFillColor(Color.GREEN);
       styleStatsLine(correctDs);

       String wrongText = "Falladas";
       LineDataSet wrongDs = new LineDataSet(wrongData, wrongText);
       wrongDs.setColor(Color.RED);
       wrongDs.setFillColor(Color.RED);
       styleStatsLine(wrongDs);

       String blankText = "En blanco";
       LineDataSet blankDs = new LineDataSet(blankData, blankText);
       blankDs.setColor(Color.BLUE);
       blankDs.setFillColor(Color.BLUE);
       styleStatsLine(blankDs);

       String l225Text = "\u212e225";
       LineDataSet l225Ds = new LineDataSet(l225Data, l225Text);
       l225Ds.setColor(ContextCompat.getColor(context, R.color.marca_dark));
       // The shared style is applied first, and the settings after it override fill, mode and
       // circles for the score line only.
       styleStatsLine(l225Ds);
       l225Ds.setDrawFilled(false);
       l225Ds.setLineWidth(2f);
       l225Ds.setMode(LineDataSet.Mode.LINEAR);
       l225Ds.setDrawCircles(true);
       l225Ds.setCircleColor(ContextCompat.getColor(context, R.color.marca_darker));
       l225Ds.setCircleHoleRadius(0f);
       // The score is read against the right axis, whose text is styled below with this line's
       // color; the counts stay on the left axis.
       l225Ds.setAxisDependency(YAxis.AxisDependency.RIGHT);

       // Prepare the data object
       List<LineDataSet> dataSets = new ArrayList<>();
       dataSets.add(correctDs);
       dataSets.add(wrongDs);
       dataSets.add(blankDs);
       dataSets.add(l225Ds);
       LineData data = new LineData(dataSets);

       chart.setData(data);

       WeekStatMarkerView mv = new WeekStatMarkerView(context, R.layout.graph_weekstat_marker_view_layout, firstTime);
       chart.setMarker(mv);

       XAxis xAxis = chart.getXAxis();
       xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
       xAxis.setTextSize(12f);
       xAxis.setDrawAxisLine(true);
       xAxis.setDrawGridLines(false);
       xAxis.setAxisMinimum(-1f);
       // With the last row at offset 14 the axis runs from -1 to 18, leaving room on both sides of
       // the points at 3 and 17.
       xAxis.setAxisMaximum(daysAgo + 4);   // (+4 gives space to the right)
       xAxis.setGranularity(1f);
       xAxis.setTypeface(Typeface.SANS_SERIF);
       xAxis.setValueFormatter(new IAxisValueFormatter() {
           @Override
           public String getFormattedValue(float v, AxisBase axis) {
               // The label for x is firstTime plus (int)x days, shown as day/month without leading
               // zeros, so a point at offset + 3 is labelled three days after its week's stored
               // time.
               DateTime dateTime = firstTime.plusDays((int)v);
               return String.format("%d/%d", dateTime.getDayOfMonth(), dateTime.getMonthOfYear());
           }
       });

       YAxis yAxis = chart.getAxisRight();
       yAxis.setDrawGridLines(false);
       yAxis.setAxisMinimum(0f);
       yAxis.setGranularity(1f);
       yAxis.setGranularityEnabled(true);
       yAxis.setTextColor(ContextCompat.getColor(context, R.color.marca_dark));
       yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.marca_darker));
       yAxis.setAxisLineWidth(1f);

       YAxis leftAxis = chart.getAxisLeft();
       leftAxis.setGranularity(1f);
       leftAxis.setAxisMinimum(0f);

       // Built-in double-tap zoom is off; the gesture listener below uses a double tap to clear
       // highlights and zoom all the way out instead.
       chart.setDoubleTapToZoomEnabled(false);
       chart.setOnChartGestureListener(new OnChartGestureListener() {
           @Override
           public void onChartGestureStart(MotionEvent motionEvent, OnChartGestureListener.ChartGesture chartGesture) {

           }

           @Override
           public void onChartGestureEnd(MotionEvent motionEvent, OnChartGestureListener.ChartGesture chartGesture) {

           }

           @Override
           public void onChartLongPressed(MotionEvent motionEvent) {

           }

           @Override
           public void onChartDoubleTapped(MotionEvent motionEvent) {
               chart.highlightValues((Highlight[]) null);
               // zoomOut steps out one level at a time, so it repeats until the chart reports that
               // it is fully zoomed out.
               while(!chart.isFullyZoomedOut()) {
                   chart.zoomOut();
               }
           }

           @Override
           public void onChartSingleTapped(MotionEvent motionEvent) {

           }

           @Override
           public void onChartScale(MotionEvent motionEvent, float v, float v1) {

           }

           @Override
           public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

           }

           @Override
           public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {

           }
       });
       chart.setDescription(null);
       chart.animateX(1500);
       // Top and bottom padding are set to zero, while left and right padding are kept.
       chart.setPadding(chart.getPaddingLeft(),0,chart.getPaddingRight(),0);

       chart.setDrawGridBackground(true);
       chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.blanco));
       // invalidate redraws the chart with the new data and settings.
       chart.invalidate();
       return true;
   }

    /**
     * Common style for the series: smooth horizontal Bezier curves, fill under the line at alpha
     * 100 of 255, line width 2, no point circles or value labels, and highlighting with only the
     * vertical indicator line.
     */
    public static void styleStatsLine(LineDataSet line) {
        line.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        line.setDrawFilled(true);
        line.setFillAlpha(100);
        line.setLineWidth(2f);
        line.setValueTextSize(12f);
        line.setDrawCircles(false);
        line.setDrawValues(false);
        line.setHighlightEnabled(true);
        line.setDrawHorizontalHighlightIndicator(false);
    }
}
