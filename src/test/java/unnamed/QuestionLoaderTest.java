/*
 * Checks how `QuestionLoader` picks questions from the test database for each exam type and
 * option. It covers official years, subjects, fast, failed and blank exams, stored exams and
 * favourites. `load` builds a `ConfExam` from its arguments. `names` turns results into "year/num"
 * strings, sorted when order does not matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionLoaderTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every test starts from the same installed test database.
        TestQuestionsDatabase.install(context);
    }

    private List<Question> load(int type, int length, boolean fast, boolean failed, boolean blank, Integer... items) {
        ConfExam exam = new ConfExam();
        exam.setType(type);
        exam.setLength(length);
        exam.setFastExam(fast);
        exam.setFailedQuestionsExam(failed);
        exam.setBlankQuestionsExam(blank);
        exam.getListSelectableItems().addAll(Arrays.asList(items));
        return QuestionLoader.loadQuestions(context, exam);
    }

    private static List<String> names(List<Question> questions, boolean sorted) {
        List<String> names = new ArrayList<>();
        for (Question q : questions) {
            names.add(q.getYear() + "/" + q.getNum());
        }
        // Sorting turns an order-free result into a fixed list that can be compared.
        if (sorted) {
            Collections.sort(names);
        }
        return names;
    }

    @Test
    public void officialExamOfOneYearGivesItsAnsweredQuestionsInOrder() {
        // Type 1 for one year returns only that year's answered questions, three of them in number
        // order, even though 10 were asked for.
        assertEquals(Arrays.asList("2016/1", "2016/2", "2016/3"), names(load(1, 10, false, false, false, 2016), false));
    }

    @Test
    public void questionsOfSeveralYearsComeFromEachYear() {
        int answered2015 = load(1, 100, false, false, false, 2015).size();
        // Querying both years returns every answered question of the first year plus the three of
        // the second.
        List<Question> both = new QuestionRepository(context).queryQuestionsByYears(100,
                new HashSet<>(Arrays.asList(2015, 2016)), false, true, false, false, false, false);
        assertEquals(answered2015 + 3, both.size());
    }

    @Test
    public void subjectsExamTakesTheChosenSubjectsQuestions() {
        assertEquals(Arrays.asList("2015/4", "2016/1", "2016/3"), names(load(3, 10, false, false, false, 2), true));
        // Type 3 takes questions of the listed subjects, and the length caps the result at 2.
        assertEquals(2, load(3, 2, false, false, false, 1, 2).size());
    }

    @Test
    public void fastExamKeepsTheShortestQuestions() {
        // A fast exam keeps the shortest questions, and the test expects exactly this order.
        assertEquals(Arrays.asList("2015/3", "2016/3", "2015/8", "2015/2", "2015/5"), names(load(2, 5, true, false, false), false));
    }

    @Test
    public void failedAndBlankExamsComeFromEarlierAnswersWhichStoredExamsKeep() {
        ExamConfig exam = new ExamConfig(new Date(), 4);
        exam.setMode(1);
        // The exam is stored in mode 1 with that year's first four questions.
        new ExamRepository().createExamAnswers(exam, load(1, 4, false, false, false, 2015));
        List<AnswerStatus> answers = exam.getQuestions(context);
        answers.get(0).setChosenAnswer(1);
        answers.get(0).save();
        answers.get(1).setChosenAnswer(3);
        answers.get(1).save();

        // Loading a stored exam returns its questions in stored order, with the chosen answers
        // saved on them.
        List<Question> stored = QuestionLoader.loadQuestions(context, exam);
        assertEquals(Arrays.asList("2015/1", "2015/2", "2015/3", "2015/4"), names(stored, false));
        assertEquals(1, stored.get(0).getChosenAnswer());
        assertEquals(3, stored.get(1).getChosenAnswer());

        // Only the first answer counts as failed.
        assertEquals(Arrays.asList("2015/1"), names(load(2, 10, false, true, false), false));
        // The two questions never answered make up the blank exam.
        assertEquals(Arrays.asList("2015/3", "2015/4"), names(load(2, 10, false, false, true), true));
    }

    @Test
    public void favouritesComeInTheListsOrder() {
        List<Question> questions = load(1, 10, false, false, false, 2016);
        // Favourites are added out of order, yet `loadAllQuestions` is expected to return them
        // sorted by year and then number.
        FavoriteRepository.addFavorite(questions.get(2));
        FavoriteRepository.addFavorite(questions.get(0));
        FavoriteRepository.addFavorite(load(1, 10, false, false, false, 2015).get(1));
        assertEquals(Arrays.asList("2015/2", "2016/1", "2016/3"), names(QuestionLoader.loadAllQuestions(context), false));
    }
}
