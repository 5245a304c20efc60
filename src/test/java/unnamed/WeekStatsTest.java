/*
 * Feeds exams built here to WeekStatsUpdater.updateWeekStat and reads back the WeekStat rows it
 * stores. It then has WeekStatsChartBuilder fill a LineChart that it finds by id under a root
 * view, and checks week grouping, combined counts and scores, and where each week lands on the
 * chart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.eirmeapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeekStatsTest {

    /**
     * The exam's question count is rights plus wrongs plus blanks, which gives 10 and 5 for the
     * first two exams below.
     */
    private static ExamConfig exam(DateTime date, int rights, int wrongs, int blanks, float score) {
        ExamConfig exam = new ExamConfig(date.toDate(), rights + wrongs + blanks);
        exam.setCorrectCount(rights);
        exam.setWrongCount(wrongs);
        exam.setUnansweredCount(blanks);
        exam.setScore(score);
        return exam;
    }

    @Test
    public void examsOfOneWeekAddUpWithAScoreWeightedByTheirCounts() {
        // 5 and 9 March 2024 share the week starting Monday 4 March, and 12 March opens the next
        // week, so two rows result.
        WeekStatsUpdater.updateWeekStat(exam(new DateTime(2024, 3, 5, 10, 0), 6, 2, 2, 5f));
        WeekStatsUpdater.updateWeekStat(exam(new DateTime(2024, 3, 9, 18, 0), 3, 1, 1, 2f));
        WeekStatsUpdater.updateWeekStat(exam(new DateTime(2024, 3, 12, 9, 0), 1, 0, 0, 1f));

        List<WeekStat> stats = DatabaseQuery.select().from(WeekStat.class).orderBy(WeekStat_Table.time, true).queryList();
        assertEquals(2, stats.size());
        WeekStat week = stats.get(0);
        assertEquals(new DateTime(2024, 3, 4, 0, 0).toDate(), week.getTime());
        assertEquals(9, week.getRights());
        assertEquals(3, week.getWrongs());
        assertEquals(3, week.getBlanks());
        // Weighted by question counts 10 and 5, this gives (50 + 10) / 15 = 4.
        assertEquals((5f * 10 + 2f * 5) / 15, week.getScore(), 1e-5);
    }

    @Test
    public void chartShowsOnePointPerWeekAfterTheOrigin() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LineChart chart = new LineChart(context);
        chart.setId(R.id.fm_chart_stats);
        root.addView(chart);
        // With nothing stored yet, the builder reports false.
        assertFalse(WeekStatsChartBuilder.populateWeekStatsChart(context, root));

        WeekStatsUpdater.updateWeekStat(exam(new DateTime(2024, 3, 19, 10, 0), 2, 1, 0, 1.5f));
        // This exam is given after the later week, yet the 5 March week (4 rights) comes out as
        // entry 1 and the 19 March week (2 rights) as entry 2, behind a first origin entry.
        WeekStatsUpdater.updateWeekStat(exam(new DateTime(2024, 3, 5, 10, 0), 4, 0, 1, 4f));
        assertTrue(WeekStatsChartBuilder.populateWeekStatsChart(context, root));

        List<Entry> rights = chart.getData().getDataSetByIndex(0).getEntries();
        assertEquals(3, rights.size());
        assertEquals(3f, rights.get(1).getX(), 0);
        assertEquals(4f, rights.get(1).getY(), 0);
        assertEquals(17f, rights.get(2).getX(), 0);
        assertEquals(2f, rights.get(2).getY(), 0);
        // The two weeks lie 14 days and 14 x-units apart, so one x-unit is a day, and the axis
        // ends one past the last point (17 + 1 = 18).
        assertEquals(18f, chart.getXAxis().getAxisMaximum(), 0);
        assertEquals("7/3", chart.getXAxis().getValueFormatter().getFormattedValue(3f, chart.getXAxis()));
    }
}
