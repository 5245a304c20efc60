/*
 * Stores exam configurations and the per-question answer rows tied to them through the examId
 * column. createExamAnswers saves the config, then writes one answer row per question status with
 * a running position. getExamAnswers reads the rows back in that position order, and saveAnswer
 * later updates a single row found by exam, question and position. deleteExam removes the config
 * and then its answers.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowManager;

import es.lormevik.models.Question;
import es.lormevik.util.QuestionStatus;

import java.util.List;

public class ExamRepository {

  public static final String TAG = "ys";

  public ExamRepository() {
  }

  public ExamConfig findExam(int examId) {

    return DatabaseQuery.select()
        .from(ExamConfig.class)
        .where(ExamProperties.id.is(examId))
        .querySingle();
  }

  /**
   * The config row goes first, then every answer row with the same examId; the two deletes run as
   * separate statements.
   */
  public void deleteExam(int examId) {

    DatabaseQuery.deleteFrom(ExamConfig.class)
        .where(ExamProperties.id.is(examId))
        .build().execute();

    deleteAnswersForExam(examId);
  }

  private void deleteAnswersForExam(int examId) {
    DatabaseQuery.deleteFrom(AnswerStatus.class)
        .where(AnswerProperties.examId.is(examId))
        .build().execute();
  }

  /**
   * Precondition: the row must already exist, normally from createExamAnswers, because the result
   * of querySingle is used without a null check. It is matched on examId, num, year and position.
   */
  public void saveAnswer(ExamConfig examConfig, Question question, int position, short optionCount, boolean locked) {
    AnswerStatus examAnswer = DatabaseQuery.select()
        .from(AnswerStatus.class)
        .where(AnswerProperties.examId.eq(examConfig.getId()))
        .and(AnswerProperties.num.eq(question.getNum()))
        .and(AnswerProperties.year.eq(question.getYear()))
        .and(AnswerProperties.position.eq(position))
        .limit(1)
        .querySingle();

    examAnswer.setChosenAnswer(question.getChosenAnswer());
    examAnswer.setRightAnswer(question.getRightAnswer());
    examAnswer.setAnswerLocked(locked);
    examAnswer.setOptionCount(optionCount);
    examAnswer.save();
  }

  public void createExamAnswers(ExamConfig examConfig, List<Question> questions) {

    // The config is saved before any answer row is written, and each answer row copies
    // examConfig.getId().
    examConfig.save();

    // exams of type 4 are stored with generated placeholder questions
    if (examConfig.getMode() == 4) {
      // For mode 4 the caller's list is ignored and replaced by generated questions built from the
      // config's question, correct and wrong counts.
      questions = Question.generarPreguntasDummy(examConfig.getQuestionCount(), examConfig.getCorrectCount(), examConfig.getWrongCount());
    }

    insertAnswers(examConfig, questions);
  }

  private void insertAnswers(ExamConfig examConfig, List<Question> questions) {

    // position starts at 0 and follows the order of the generated stats list. For three stats, the
    // rows get positions 0, 1 and 2, which getExamAnswers later returns in that order.
    int position = 0;
    int insertedRecords = 0;

    List<QuestionStatus> preguntaStats = QuestionStatus.generaListaPreguntaStats(questions);

    for (QuestionStatus questionStatus : preguntaStats) {
      insertedRecords++;
      AnswerStatus answerStatus = new AnswerStatus();
      answerStatus.setExamId(examConfig.getId());
      answerStatus.setNum(questionStatus.getNum());
      answerStatus.setYear(questionStatus.getYear());
      answerStatus.setPosition(position);
      answerStatus.setChosenAnswer(questionStatus.getChosenAnswer());
      answerStatus.setRightAnswer(questionStatus.getRightAnswer());
      answerStatus.save();
      position++;
    }
    Log.d("DDBB", "Inserted " + insertedRecords + " entries in " + AnswerStatus.class.getSimpleName());
  }

  public List<AnswerStatus> getExamAnswers(ExamConfig examConfig) {
    Log.d("DDBB", "Looking for entries in " + AnswerStatus.class.getSimpleName());
    // The boolean passed to orderBy sorts by position in ascending order, so answers come back in
    // the order they were inserted.
    return DatabaseQuery.select()
        .from(AnswerStatus.class)
        .where(AnswerProperties.examId.is(examConfig.getId()))
        .orderBy(AnswerProperties.position, true).queryList();
  }

  /**
   * Creates an {@link ExamConfig} entity that represents the cursor's iterator at the current position.
   *
   * @param examCursor the cursor
   * @return the exam
   */
  public static ExamConfig examFromCursor(Cursor examCursor) {
    // Fills a new ExamConfig from the cursor's current row through the entity's row mapper. The
    // caller must already have moved the cursor onto a row; this method does not move it.
    RowMapper<ExamConfig> rowMapper = FlowManager.getRowMapper(ExamConfig.class);

    ExamConfig exam = new ExamConfig();
    rowMapper.loadFromCursor(CursorWrapper.wrap(examCursor), exam);

    return exam;
  }

  public static long countUnfinishedExams() {

    // Counts only exams whose isEnded is false.
    return DatabaseQuery.selectCount()
        .from(ExamConfig.class)
        .where(ExamProperties.isEnded.is(false))
        .count();
  }
}
