/*
 * Folds one exam's results into the stored statistics for the week it falls in. It finds or
 * creates the week's row, keyed by that week's Monday at midnight, and adds the exam's right,
 * wrong and blank counts. It then replaces the score with an average weighted by question counts.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class WeekStatsUpdater {

    public static final String LOG_TAG = "acg";

    public static void updateWeekStat(ExamConfig examConfig) {
        // Exam time
        DateTime finishTime = new DateTime(examConfig.getDate());
        // Snap to week start and discard time
        DateTime weeksFirst = finishTime.withDayOfWeek(DateTimeConstants.MONDAY).withTime(0,0,0,0);

        // See if previous stats for that week exist
        WeekStat weekStat = DatabaseQuery.select()
                .from(WeekStat.class)
                .where(WeekStat_Table.time.eq(weeksFirst.toDate()))
                .querySingle();
        if (weekStat == null) {
            weekStat = new WeekStat();
        }
        // weeksFirst is the Monday at 00:00 of the exam's week: a Thursday afternoon maps back
        // three days, and a Sunday maps back six days to the Monday of the same ISO week.
        weekStat.setTime(weeksFirst.toDate());
        weekStat.setUpdated(new Date());

        // Update rights/wrongs/blanks and compute the weighted average of the score
        int oldWeekTotal = weekStat.getRights() + weekStat.getWrongs() + weekStat.getBlanks();
        int newTotal = examConfig.getCorrectCount() + examConfig.getWrongCount() + examConfig.getUnansweredCount();

        weekStat.setRights(weekStat.getRights() + examConfig.getCorrectCount());
        weekStat.setWrongs(weekStat.getWrongs() + examConfig.getWrongCount());
        weekStat.setBlanks(weekStat.getBlanks() + examConfig.getUnansweredCount());
        float totalCount = oldWeekTotal + newTotal;
        // Example: a week holding 20 questions at score 5 plus an exam of 10 questions at score 8
        // gives 5 × 20/30 + 8 × 10/30 = 6.0; totalCount is a float, so the fractions are not
        // truncated.
        weekStat.setScore( (weekStat.getScore() * (oldWeekTotal/totalCount))
                                    + (examConfig.getScore() * (newTotal/totalCount)) );
        weekStat.save();

        Log.d(LOG_TAG, String.format("Inserted a new week stat at %s with indicated time: %s rights: %d, wrongs: %d, blanks: %d ",
                weekStat.getUpdated().toString(), weekStat.getTime().toString(), weekStat.getRights(), weekStat.getWrongs(), weekStat.getBlanks()));
    }
}
