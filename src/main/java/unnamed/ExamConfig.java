/*
 * Holds one exam's settings and results, and stores them through the base class's save. On its
 * first save it also stores one answer record for each selectable id of the attached ConfExam:
 * topic answers that point at questions, and call answers that point at books. The two
 * getQuestionsBy methods read those records back by this exam's id, and toString uses them to
 * describe the exam by its mode. computeStats goes through the exam's answer statuses, fills in
 * the counts and scores, and then saves again.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import es.lormevik.util.ConfExam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ExamConfig extends BaseQuiz {

    /**
     * These are the mode values that toString recognises; any other value adds no mode text to the
     * description.
     */
    private static final int MODE_CALL = 1;
    private static final int MODE_RANDOM = 2;
    private static final int MODE_TOPIC = 3;

    private int id = 0;
    private boolean finished = false;
    /**
     * A new exam is random until setMode changes it.
     */
    private int mode = MODE_RANDOM;
    private int questionCount = 0;
    private int maxQuestions;
    private int answeredCount = 0;
    private Date date = new Date();
    private int correctCount;
    private int wrongCount;
    private int unansweredCount;
    private int elapsedSeconds = 0;
    /**
     * computeStats sets score and maxScore; until then both stay 0.
     */
    private float score = 0;
    private float maxScore = 0;
    private boolean reviewEnabled;
    /**
     * setExam can replace this with null, and save then stores no answer records.
     */
    private ConfExam exam = new ConfExam();

    public ExamConfig() {
        super();
    }

    /**
     * Calls this() so that the base class constructor runs before the date and question count are
     * set.
     */
    public ExamConfig(Date date, int questionCount) {
        this();
        this.date = date;
        this.questionCount = questionCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    /**
     * Adds to the running count; a negative argument lowers it.
     */
    public void addAnswered(int addedCount) {
        this.answeredCount += addedCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getUnansweredCount() {
        return unansweredCount;
    }

    public void setUnansweredCount(int unansweredCount) {
        this.unansweredCount = unansweredCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public int getMaxQuestions() {
        return maxQuestions;
    }

    public void setMaxQuestions(int maxQuestions) {
        this.maxQuestions = maxQuestions;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    public void setReviewEnabled(boolean reviewEnabled) {
        this.reviewEnabled = reviewEnabled;
    }

    public void setExam(ConfExam selectedItem) {
        exam = selectedItem;
    }

    @Override
    public boolean save() {
        boolean saved = true;
        // Both branches save the exam. An exam not yet stored also saves one answer for
        // each selectable id.
        if(exists()) {
            saved = super.save();
        } else {
            // The exam is saved before the loops, so every answer is saved after the exam it
            // points to.
            saved = super.save();
            if(exam != null) {
                // Ids up to 1000 are looked up as topic questions and ids from 1000 as books. An id
                // of exactly 1000 goes through both loops.
                for (Integer itemId : exam.getListSelectableItems()) {
                    if (itemId > 1000) {  // this is a book item
                        continue;
                    }
                    // A selectable id that appears twice gives two answer records for the same
                    // question.
                    TopicQuestion question = DatabaseQuery.select().from(TopicQuestion.class)
                            .where(TopicQuestionDao.idColumn.eq(itemId)).querySingle();
                    TopicAnswer answer = new TopicAnswer();
                    answer.setExam(this);
                    answer.setQuestion(question);
                    // &= keeps saving for every id, and a single failed save makes the result
                    // false.
                    saved &= answer.save();
                }
                // The second loop walks the same list again, this time skipping ids below 1000.
                for (Integer itemId : exam.getListSelectableItems()) {
                    if (itemId < 1000) {  // this is a topic item
                        continue;
                    }
                    Book book = DatabaseQuery.select().from(Book.class)
                            .where(BookDao.idColumn.eq(itemId)).querySingle();
                    CallAnswer answer = new CallAnswer();
                    answer.setExam(this);
                    answer.setBook(book);
                    saved &= answer.save();
                }
            }
        }
        return saved;
    }

    /**
     * Hands off to ExamRepository for this exam's answer statuses; the context is not passed on.
     */
    public List<AnswerStatus> getQuestions(Context context) {
        return new ExamRepository().getExamAnswers(this);
    }

    /**
     * Builds a new list with one question per stored topic answer, in the order the query returns
     * them.
     */
    @Nullable
    public List<TopicQuestion> getQuestionsByTopic() {
        // Answers are matched by this exam's id.
        List<TopicAnswer> answers = DatabaseQuery.select()
                .from(TopicAnswer.class).where(TopicAnswerDao.examIdColumn.eq(getId())).queryList();
        List<TopicQuestion> items = new ArrayList<>();
        for(TopicAnswer a : answers) {
            items.add(a.getQuestion());
        }
        return items;
    }

    @Nullable
    public List<Book> getQuestionsByCall() {
        // Works like getQuestionsByTopic, but reads call answers and returns their books.
        List<CallAnswer> answers = DatabaseQuery.select()
                .from(CallAnswer.class).where(CallAnswerDao.examIdColumn.eq(getId())).queryList();
        List<Book> items = new ArrayList<>();
        for(CallAnswer a : answers) {
            items.add(a.getBook());
        }
        return items;
    }

    @Override
    public String toString() {
        // Formats as day/month/year hours:minutes in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        dateFormat.setTimeZone(TimeZone.getDefault());

        // The text starts with a single space. For a random exam with 20 questions it is "
        // Aleatorio\n20 preguntas\n", followed by the date.
        String info = " ";
        if (mode == MODE_CALL) {
            info += "Convocatoria: " +
                    getQuestionsByCall().toString();
        } else if (mode == MODE_TOPIC) {
            info += "Asignaturas: " + getQuestionsByTopic().toString();
        } else if (mode == MODE_RANDOM) {
            info += "Aleatorio";
        }
        info += "\n";
        info += String.valueOf(questionCount) + " preguntas\n";

        // When date is null the result ends with the line break after the question count.
        String sdate = "";
        if (date != null) {
            sdate = dateFormat.format(date);
        }
        return info + sdate;
    }

    /**
     * A status counts as correct when the chosen answer equals a nonzero right answer. It counts
     * as wrong when a nonzero choice differs from a nonzero right answer. Everything else,
     * including statuses whose right answer is 0, falls into the unanswered count.
     */
    public void computeStats(Context context, boolean writeDate){
        int correct = 0, wrong = 0;
        float score = 0;
        for (AnswerStatus answer : getQuestions(context)) {
            if(answer.getChosenAnswer() == answer.getRightAnswer() && answer.getRightAnswer() != 0) {
                correct++;
                score += 1.0f;
            } else if (answer.getChosenAnswer() != 0 && answer.getChosenAnswer() != answer.getRightAnswer() && answer.getRightAnswer() != 0) {
                wrong++;
                // A wrong answer costs 1/(options − 1). With 4 options each miss subtracts 1/3, so
                // 12 correct and 3 wrong give 12 − 1 = 11.
                score -= 1.0f / (answer.getOptionCount() - 1);
            }
        }
        setCorrectCount(correct);
        setWrongCount(wrong);
        // Unanswered is derived rather than counted. With 20 questions, 12 correct and 3 wrong, it
        // is 5.
        setUnansweredCount(getQuestionCount() - correct - wrong);
        setScore(score);
        // Scales the score to 110 per question count. A score of 11 over 20 questions gives 11 ×
        // 110 / 20 = 60.5.
        setMaxScore(( score * 110 ) / getQuestionCount());
        // Only when writeDate is true is the exam's date replaced by the current time.
        if(writeDate) {
            this.setDate(new Date());
        }

        this.save();
    }

}
