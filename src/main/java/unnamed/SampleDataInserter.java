/*
 * Generates random exam records for testing. One path saves bare exam summaries with random
 * counts. The other builds full exams from loaded questions, fills in random answers, computes
 * stats and folds each result into the weekly statistics. Each random helper draws from a new
 * Random, and the thresholds in the helpers set how often each mode, length and answer outcome
 * occurs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.Date;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class SampleDataInserter {

    public static final String LOG_TAG = "acb";

    public static void insertTestExams() {
        int numExams = 25;
        for (int i=0; i<numExams; i++) {
            ExamConfig examConfig = new ExamConfig();
            examConfig.setMode(randomExamMode());
            examConfig.setFinished(randomAnswered());
            examConfig.setQuestionCount(randomExamLength());
            // Order matters: each count reads the question count and the counts set before it, and
            // the blanks are what is left; for example 10 questions, 6 correct and 3 wrong give 1
            // blank.
            examConfig.setAnsweredCount(randomQuestionIndex(examConfig));
            examConfig.setCorrectCount(randomCorrectCount(examConfig));
            examConfig.setWrongCount(randomWrongCount(examConfig));
            examConfig.setUnansweredCount(remainingBlanks(examConfig));
            examConfig.setDate(randomDate());
            examConfig.setElapsedSeconds(randomTime(examConfig));
            examConfig.save();
        }
        Log.d(LOG_TAG, "Inserted several exams in database for testing");
    }

    public static void insertSampleExams(Context context) {
        Log.d(LOG_TAG, "Inserted several exams with questions");
        int numExams = 25;
        long before = System.currentTimeMillis();
        for (int i=0; i<numExams; i++) {
            insertExamWithQuestions(context);
        }
        long elapsed = System.currentTimeMillis() - before;
        Log.d(LOG_TAG, String.format("Inserted %d exams in %d milliseconds", numExams, elapsed));
    }

    public static void insertExamWithQuestions(Context context) {
        ExamConfig exConf = new ExamConfig();

        ConfExam cexam = new ConfExam();

        exConf.setMode(2);
        cexam.setType(2);

        exConf.setQuestionCount(randomExamLength());
        cexam.setLength(exConf.getQuestionCount());

        exConf.setFinished(randomAnswered());

        exConf.setAnsweredCount(randomQuestionIndex(exConf));

        // Set a random date.
        exConf.setDate(randomDate());

        cexam.getListSelectableItems().add(1);

        //Add questions to practice.
        List<Question> questionList = QuestionLoader.loadQuestions(context,cexam);

        // The answers must be created here before AnswerStatus.forExam can read them back.
        new ExamRepository().createExamAnswers(exConf, questionList);
        List<AnswerStatus> answers = AnswerStatus.forExam(exConf);

        // Set answers
        for (AnswerStatus ans : answers) {
            // randomMode decides per answer: 1 picks the right answer, 0 sets the chosen answer to
            // 0, and -1 picks a neighbouring wrong one.
            int randMode = randomMode();
            switch (randMode) {
                case 1:
                    ans.setChosenAnswer(ans.getRightAnswer());
                    break;
                case 0:
                    ans.setChosenAnswer(0);
                    break;
                case -1:
                    int j = ans.getRightAnswer();
                    int jm1 = j - 1;
                    // The wrong choice is one below the right answer unless that would be 0, in
                    // which case it is one above: right 1 gives 2, right 3 gives 2.
                    if (jm1 == 0) {
                        ans.setChosenAnswer(j+1);
                    } else {
                        ans.setChosenAnswer(jm1);
                    }
            }
            ans.save();
        }

        // Finish exam & set time
        exConf.computeStats(context, false);
        exConf.setElapsedSeconds(randomTime(exConf));
        // The exam is saved first, and then the week stats update reads its date, counts and score
        // as the steps above left them.
        exConf.save();

        // Now update week stats
        WeekStatsUpdater.updateWeekStat(exConf);
    }

    private static int randomExamMode() {
        Double rand = new Random().nextDouble();
        // Thresholds are cumulative on one uniform draw: below 0.5 gives 3, from 0.5 to 0.75 gives
        // 2, and so on.
        if (rand < 0.5)  return 3;      // 50% chance
        if (rand < 0.75) return 2;      // 25% chance
        if (rand < 0.90) return 6;      // 15% chance
        return 1;                       // 10% chance
    }

    private static boolean randomAnswered() {
        return new Random().nextDouble() < 0.8; // 80% chance exam answered
    }

    private static int randomExamLength() {
        Double rand = new Random().nextDouble();
        if (rand < 0.8)  return 10;      // 80% chance quiz of 10
        if (rand < 0.9) return 25;      // 10% chance exam of 25
        if (rand < 0.97) return 50;      // 7% chance long of 50
        return 225;
    }

    private static int randomQuestionIndex(ExamConfig examConfig) {
        Random rand = new Random();
        if (examConfig.isFinished()) {
            // Finished exams report the last index, count minus one; unfinished ones get a uniform
            // index from 0 to count minus one.
            return examConfig.getQuestionCount()-1;    // finished exams finish in last
        } else {
            return (int)Math.floor(rand.nextDouble() * examConfig.getQuestionCount()); // unfinished stop anywhere
        }
    }

    private static int randomCorrectCount(ExamConfig examConfig) {
        Random rand = new Random();
        // Centred on 60% of the questions with a 10% spread and clamped to 0..count; for 10
        // questions a draw of 0 gives round(6.0) = 6.
        return Math.min(examConfig.getQuestionCount(),
                Math.max(0, (int)Math.round(examConfig.getQuestionCount()*(.6 + rand.nextGaussian()*0.1))
                ));
    }

    private static int randomWrongCount(ExamConfig examConfig) {
        Random rand = new Random();
        // Centred on 30% with a 20% spread and capped at the questions not already correct; 10
        // questions, 6 correct and a draw of 0 give min(4, 3) = 3.
        return Math.min(examConfig.getQuestionCount() - examConfig.getCorrectCount(),
                Math.max(0, (int)Math.round(examConfig.getQuestionCount()*(.3 + rand.nextGaussian()*0.2))
                ));
    }

    private static int remainingBlanks(ExamConfig examConfig) {
        return Math.max(0, examConfig.getQuestionCount() - examConfig.getCorrectCount() - examConfig.getWrongCount());
    }

    private static Date randomDate() {
        Date nowDate = new Date();
        DateTime now = new DateTime(nowDate);

        long timeSpan = Duration.standardDays(6*7).getMillis();
        DateTime backSixWeeks = now.minusWeeks(6);
        // Picks a time uniformly between six weeks ago and now.
        long randomMillis = backSixWeeks.getMillis() + (long)(new Random().nextDouble() * (double)timeSpan);

        return new Date(randomMillis);
    }

    private static int randomTime(ExamConfig examConfig) {
        // Assume 60±20s per question to determine exam duration
        int avgTime = Math.max(30, (int)(60 + new Random().nextGaussian()*20));
        // Per-question time is floored at 30 s; with 9 answered and a draw of 0 the result is 9 ×
        // 60 = 540 s.
        return examConfig.getAnsweredCount() * avgTime;
    }

    private static int randomMode() {
        double answerPct = 20 + (new Random().nextGaussian() * 30);
        // With answerPct = 20 + 30·g, values above 15 (about 57% of draws) give 1, values below 0
        // (about 25%) give 0, and values from 0 to 15 give -1.
        if (answerPct > 15) {
            return 1;
        } else if (answerPct < 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
