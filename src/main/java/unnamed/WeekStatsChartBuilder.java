package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.eirmeapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import es.lormevik.util.graphs.WeekStatMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Fills the week stats line chart with rights, wrongs and blanks per week, plus a score line on
 * the right axis.
 */
public class WeekStatsChartBuilder {

   /**
    * Returns false, leaving the chart untouched, when the view has no chart or no week stats
    * exist. Returns true once the chart is set up.
    */
   public static boolean populateWeekStatsChart(final Context context, View v) {
       final LineChart chart = (LineChart) v.findViewById(R.id.fm_chart_stats);
       if (chart == null) {
           return false;
       }

       List<WeekStat> weekStats = wg.a(new wl[0])
               .a(WeekStat.class)
               .a(WeekStat_Table.time, true)
               .d();

       int numWeeks = weekStats.size();
       if (numWeeks == 0) {
           return false;
       }

       // Prepare the data
       List<Entry> correctData = new ArrayList<>();
       List<Entry> wrongData = new ArrayList<>();
       List<Entry> blankData = new ArrayList<>();
       List<Entry> l225Data = new ArrayList<>();

       // The three count lines start at the origin. The score line has no such point.
       correctData.add(new Entry(0,0));
       wrongData.add(new Entry(0,0));
       blankData.add(new Entry(0,0));

       int daysAgo = 0;
       // The first stat's time is the x origin, and every point sits at days since then plus 3. A
       // stat 14 days later lands at x = 17. daysAgo keeps the last value for the axis maximum.
       final DateTime firstTime = new DateTime(new Date(weekStats.get(0).getTime().getTime()));

       for (WeekStat weekStat : weekStats) {
           DateTime currTime = new DateTime(new Date(weekStat.getTime().getTime()));
           daysAgo = Days.daysBetween(firstTime, currTime).getDays();
           correctData.add(new Entry(daysAgo + 3, weekStat.getRights()));
           wrongData.add(new Entry(daysAgo + 3, weekStat.getWrongs()));
           blankData.add(new Entry(daysAgo + 3, weekStat.getBlanks()));
           l225Data.add(new Entry(daysAgo + 3, weekStat.getScore()));
       }

       String correctText = "Correctas";
       on correctDs = new on(correctData, correctText);
       correctDs.b(Color.GREEN);
       correctDs.g(Color.GREEN);
       styleStatsLine(correctDs);

       String wrongText = "Falladas";
       on wrongDs = new on(wrongData, wrongText);
       wrongDs.b(Color.RED);
       wrongDs.g(Color.RED);
       styleStatsLine(wrongDs);

       String blankText = "En blanco";
       on blankDs = new on(blankData, blankText);
       blankDs.b(Color.BLUE);
       blankDs.g(Color.BLUE);
       styleStatsLine(blankDs);

       String l225Text = "\u212e225";
       on l225Ds = new on(l225Data, l225Text);
       l225Ds.b(ContextCompat.getColor(context, R.color.marca_dark));
       // Overrides for the score line must stay after styleStatsLine, or the shared style would
       // replace them.
       styleStatsLine(l225Ds);
       l225Ds.d(false);
       l225Ds.d(2f);
       l225Ds.a(on.a.LINEAR);
       l225Ds.c(true);
       l225Ds.f(ContextCompat.getColor(context, R.color.marca_darker));
       l225Ds.c(0f);
       l225Ds.a(ob.a.RIGHT);

       // Prepare the data object
       List<px> dataSets = new ArrayList<>();
       dataSets.add(correctDs);
       dataSets.add(wrongDs);
       dataSets.add(blankDs);
       dataSets.add(l225Ds);
       om data = new om(dataSets);

       chart.setData(data);

       // The marker gets the same firstTime origin as the x values.
       WeekStatMarkerView mv = new WeekStatMarkerView(context, R.layout.graph_weekstat_marker_view_layout, firstTime);
       chart.setMarker(mv);

       oa xAxis = chart.getXAxis();
       xAxis.a(oa.a.BOTTOM);
       xAxis.g(12f);
       xAxis.b(true);
       xAxis.a(false);
       xAxis.c(-1f);
       // Ends one unit past the last point: its x is daysAgo + 3.
       xAxis.d(daysAgo + 4);   // (+4 gives space to the right)
       xAxis.b(1f);
       xAxis.a(Typeface.SANS_SERIF);
       xAxis.a(new ox() {
           @Override
           public String a(float v, nt axis) {
               // The +3 shift is not subtracted, so a point's label is its week start plus three
               // days (Monday gives Thursday).
               DateTime dateTime = firstTime.plusDays((int)v);
               return String.format("%d/%d", dateTime.getDayOfMonth(), dateTime.getMonthOfYear());
           }
       });

       ob yAxis = chart.getAxisRight();
       yAxis.a(false);
       yAxis.c(0f);
       yAxis.b(1f);
       yAxis.c(true);
       yAxis.a(ContextCompat.getColor(context, R.color.marca_dark));
       yAxis.c(ContextCompat.getColor(context, R.color.marca_darker));
       yAxis.a(1f);

       ob in = chart.getAxisLeft();
       in.b(1f);
       in.c(0f);

       chart.setDoubleTapToZoomEnabled(false);
       chart.setOnChartGestureListener(new qf() {
           @Override
           public void a(MotionEvent motionEvent, qe.a a) {

           }

           @Override
           public void b(MotionEvent motionEvent, qe.a a) {

           }

           @Override
           public void a(MotionEvent motionEvent) {

           }

           @Override
           public void b(MotionEvent motionEvent) {
               chart.a((pd[]) null);
               while(!chart.r()) {
                   chart.k();
               }
           }

           @Override
           public void c(MotionEvent motionEvent) {

           }

           @Override
           public void a(MotionEvent motionEvent, float v, float v1) {

           }

           @Override
           public void a(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

           }

           @Override
           public void b(MotionEvent motionEvent, float v, float v1) {

           }
       });
       chart.setDescription(null);
       chart.a(1500);
       // Removes top and bottom padding and keeps left and right.
       chart.setPadding(chart.getPaddingLeft(),0,chart.getPaddingRight(),0);

       chart.setDrawGridBackground(true);
       chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.blanco));
       chart.invalidate();
       return true;
   }

    /**
     * Shared style for all four lines.
     */
    public static void styleStatsLine(on line) {
        line.a(on.a.HORIZONTAL_BEZIER);
        line.d(true);
        line.h(100);
        line.d(2f);
        line.a(12f);
        line.c(false);
        line.b(false);
        line.a(true);
        line.g(false);
    }
}
