/*
 * Reads questions and years through the content resolver and turns each cursor row into a Question
 * by column index. The query methods build a where clause from a set of years or subject ids and
 * load every matching row. Depending on flags, they shuffle the list, trim it to a pool sorted by
 * text length, or replace it with questions taken from stored AnswerStatus rows. Finally they cut
 * the result to the requested count. toQuestions turns answer rows back into questions with one
 * lookup per row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import es.lormevik.models.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class QuestionRepository {

  private final Context context;

  public QuestionRepository(Context context) {

    // Loads SQLCipher's native libraries when the repository is created.
    SQLiteDatabase.loadLibs(context);
    this.context = context;
  }

  public void open() throws SQLException {
  }

  public void close() {
  }

  /**
   * Returns a blank Question when no row matches, and only the first matching row is used.
   */
  public Question findQuestion(int year, int num) {

    Question mQuestion = new Question();

    String[] whereArgs = {String.valueOf(year), String.valueOf(num)};

    Cursor cursor =
        context.getContentResolver().query(
            QuestionsDbContract.QuestionContract.CONTENT_URI,
            QuestionColumns.COLUMNS,
            "anio=? AND num=?",
            whereArgs,
            null);

    if (cursor.moveToFirst()) {
      mQuestion = questionFromCursor(cursor);
    }
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return mQuestion;
  }

  /**
   * Runs one findQuestion query per answer and keeps the answer order. The chosen answer is copied
   * only when setSelectedAnswers is true.
   */
  public ArrayList<Question> toQuestions(List<AnswerStatus> examAnswers, boolean setSelectedAnswers) {

    ArrayList<Question> mQuestions;
    mQuestions = new ArrayList<Question>();

    for (AnswerStatus examAnswer : examAnswers) {

      Question mQuestion = findQuestion(examAnswer.getYear(), examAnswer.getNum());

      if (setSelectedAnswers) {
        mQuestion.setChosenAnswer(examAnswer.getChosenAnswer());
      }
      mQuestions.add(mQuestion);
    }
    return mQuestions;
  }

  /**
   * Gets up to numQuestions questions of the given years, optionally shuffled and filtered.
   */
  public ArrayList<Question> queryQuestionsByYears(int numQuestions, HashSet<Integer> setYears, boolean shuffle, boolean isExam, boolean onlyUnseen,
                                                   boolean onlyFailed, boolean onlyUnanswered, boolean isAllYears) {

    ArrayList<Question> mQuestionList = new ArrayList<Question>();
    // QUERY TO DATABASE
    String sYears = setYears.toString();
    // HashSet.toString gives something like "[2010, 2011]". Stripping the brackets and splitting
    // on ", " yields {"2010", "2011"}, one bind argument per placeholder built below.
    sYears = sYears.substring(1, sYears.length() - 1);
    String[] years = sYears.split(", ");
    Cursor c = null;
    // One placeholder a year, bound to the years array: "anio=? OR anio=?"
    String wherePlus = " ";
    // For two years this builds " anio=?  OR anio=? ", matching the element count of the years
    // array.
    for (int i = 0; i < setYears.size(); i++) {
      if (i != 0)
        wherePlus = wherePlus + " OR ";
      wherePlus = wherePlus + "anio=? ";
    }

    // Exam queries drop rows whose respuesta is 0. When isAllYears is set, they also ignore the
    // year filter entirely. Non-exam queries keep every row of the chosen years. All three sort by
    // num.
    if (isExam) {
      if (isAllYears) {
        c = context.getContentResolver().query(
            QuestionsDbContract.QuestionContract.CONTENT_URI,
            QuestionColumns.COLUMNS,
            "respuesta!=0",
            null,
            "num");
      } else {
        c = context.getContentResolver().query(
            QuestionsDbContract.QuestionContract.CONTENT_URI,
            QuestionColumns.COLUMNS,
            "(" + wherePlus + ") and respuesta!=0",
            years,
            "num");
      }
    } else {
      c = context.getContentResolver().query(
          QuestionsDbContract.QuestionContract.CONTENT_URI,
          QuestionColumns.COLUMNS,
          wherePlus,
          years,
          "num");
    }

    // A failure while reading is printed, and the rows read up to that point are kept.
    try {
      c.moveToFirst();
      while (!c.isAfterLast()) {
        mQuestionList.add(questionFromCursor(c));
        c.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }

    // onlyUnseen also shuffles, so that trimAndSort draws a random pool rather than the lowest
    // nums.
    if (shuffle || onlyUnseen) {
      Collections.shuffle(mQuestionList);
    }

    // The filters are exclusive, with priority onlyUnseen, then onlyFailed, then onlyUnanswered.
    // The failed and unanswered branches build a new list from AnswerStatus rows across all exams,
    // and that list is not limited to the queried years.
    if (onlyUnseen) {

      mQuestionList = trimAndSort(numQuestions, mQuestionList);

    } else {
      if (onlyFailed) {

        mQuestionList = selectWrongAnswers(numQuestions, mQuestionList);

      } else {
        if (onlyUnanswered) {

          mQuestionList = selectUnanswered(numQuestions, mQuestionList);
        }
      }
    }

    Iterator<Question> itq = mQuestionList.iterator();
    ArrayList<Question> result = new ArrayList<Question>();
    // Takes the first numQuestions entries; a count of 0 or less yields an empty list.
    while (itq.hasNext() & numQuestions > 0) {
      result.add(itq.next());
      numQuestions--;
    }

    return result;
  }

  /**
   * Gets up to numQuestions shuffled questions with an answer, of the given years or subjects.
   */
  public ArrayList<Question> queryQuestionsBySet(int numQuestions, boolean allYears, HashSet<Integer> setYears, boolean isOnlyUnseen) {

    ArrayList<Question> mQuestionList = new ArrayList<Question>();
    // QUERY TO DATABASE
    Cursor cursor;
    Iterator<Integer> itSetYears = setYears.iterator();
    // Ids are written straight into the SQL. If the set iterates 3 then 7 and isOnlyUnseen is
    // true, the clause is "respuesta!=0 AND (asignatura_id=3  OR asignatura_id=7  ) ".
    String where = "respuesta!=0 AND (";
    for (int i = 0; i < setYears.size(); i++) {
      if (i != 0)
        where = where + " OR ";
      if (isOnlyUnseen) {
        where = where + "asignatura_id=" + itSetYears.next() + " ";
      } else {
        where = where + "anio=" + itSetYears.next() + " ";
      }
    }
    where = where + " ) ";
    // isOnlyUnseen switches both the column (asignatura_id instead of anio) and the URI
    // (signatures instead of preguntas).
    if (isOnlyUnseen) {
      cursor = context.getContentResolver().query(
          QuestionsDbContract.SignatureContract.CONTENT_URI,
          QuestionColumns.QUALIFIED_COLUMNS,
          where,
          null,
          null);
    } else {
      cursor = context.getContentResolver().query(
          QuestionsDbContract.QuestionContract.CONTENT_URI,
          QuestionColumns.QUALIFIED_COLUMNS,
          where,
          null,
          null);
    }

    try {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        mQuestionList.add(questionFromCursor(cursor));
        cursor.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
    }

    // The shuffle happens before trimming, so with allYears the sorted pool is a random sample.
    Collections.shuffle(mQuestionList);
    if (allYears) {

      mQuestionList = trimAndSort(numQuestions, mQuestionList);
    }

    Iterator<Question> itq = mQuestionList.iterator();
    ArrayList<Question> result = new ArrayList<Question>();
    while (itq.hasNext() & numQuestions > 0) {
      result.add(itq.next());
      numQuestions--;
    }

    return result;
  }

  private ArrayList<Question> trimAndSort(int numQuestions, ArrayList<Question> mQuestionList) {

    // Pool size is 50 when 10 questions are asked for, otherwise three times the count (20 gives
    // 60). If the list is shorter, subList throws, the error is printed and the whole list is kept
    // and sorted.
    int numToSort = numQuestions == 10 ? numQuestions * 5 : numQuestions * 3;
    try {
      List<Question> take = mQuestionList.subList(0, numToSort);
      mQuestionList = new ArrayList<Question>(take);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Sorts ascending by the combined length of the question text and its first answer, so the
    // shortest questions come first and survive the caller's final cut.
    Collections.sort(mQuestionList, new Comparator() {
      @Override
      public int compare(Object p, Object q) {

        return compareByLength((Question) p, (Question) q);
      }

      public int compareByLength(Question p, Question q) {

        return p.getText().length()
            + p.getTextAnswer_1().length()
            - (q.getText().length()
            + q.getTextAnswer_1().length());
      }
    });
    return mQuestionList;
  }

  private ArrayList<Question> selectWrongAnswers(int numQuestions, ArrayList<Question> mQuestionList) {

    // Matches answers that were given and differ from the right one. Grouping by year and num
    // leaves one row per question, which is then shuffled and cut to numQuestions.
    List<AnswerStatus> preguntaStats = DatabaseQuery.select()
        .from(AnswerStatus.class)
        .where(AnswerProperties.chosenAnswer.notEq(AnswerProperties.rightAnswer)).and(AnswerProperties.chosenAnswer.isNot(0))
        .groupBy(AnswerProperties.year, AnswerProperties.num).queryList();

    Collections.shuffle(preguntaStats);
    List<AnswerStatus> selectedStats;
    // When there are fewer rows than requested, all of them are taken.
    if (preguntaStats.size() < numQuestions) {
      selectedStats = preguntaStats.subList(0, preguntaStats.size());
    } else {
      selectedStats = preguntaStats.subList(0, numQuestions);
    }

    return toQuestions(selectedStats, false);
  }

  private ArrayList<Question> selectUnanswered(int numQuestions, ArrayList<Question> mQuestionList) {

    // A chosen answer of 0 counts as unanswered. Grouping and the shuffle-then-cut step follow
    // selectWrongAnswers.
    List<AnswerStatus> preguntaStats = DatabaseQuery.select()
        .from(AnswerStatus.class)
        .where(AnswerProperties.chosenAnswer.is(0)).groupBy(AnswerProperties.year, AnswerProperties.num).queryList();

    List<AnswerStatus> selectedStats;
    Collections.shuffle(preguntaStats);
    if (preguntaStats.size() < numQuestions) {
      selectedStats = preguntaStats.subList(0, preguntaStats.size());
    } else {
      selectedStats = preguntaStats.subList(0, numQuestions);
    }

    return toQuestions(selectedStats, false);
  }

  public ArrayList<Book> getYears() {

    ArrayList<Book> mYears = new ArrayList<Book>();
    // Years come back newest first.
    Cursor cursor = context.getContentResolver().query(
        YearsContract.YearsTable.CONTENT_URI,
        YearColumns.COLUMNS,
        null,
        null,
        "year DESC");

    try {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        mYears.add(yearFromCursor(cursor));
        cursor.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
    }

    return mYears;
  }

  private Book yearFromCursor(Cursor cursor) {

    // Passes _id, name and year, in that argument order, matching the indices of
    // YearColumns.COLUMNS.
    return new Book(cursor.getInt(0),
        cursor.getString(2),
        cursor.getInt(1));
  }

  /**
   * Builds a question from the cursor's current row
   */
  private Question questionFromCursor(Cursor cursor) {

    Question mQuestion = new Question();
    mQuestion.setId(cursor.getInt(0));
    mQuestion.setText(cursor.getString(1));
    mQuestion.setNum(cursor.getInt(2));
    mQuestion.setYear(cursor.getInt(3));
    // An oposicion value of exactly 1 marks the question official; any other value does not.
    if (cursor.getInt(4) == 1)
      mQuestion.setOfficial(true);
    else
      mQuestion.setOfficial(false);
    mQuestion.setRightAnswer(cursor.getInt(5));
    mQuestion.setImage(cursor.getInt(6));
    mQuestion.setTextAnswer_1(cursor.getString(7));
    mQuestion.setTextAnswer_2(cursor.getString(8));
    mQuestion.setTextAnswer_3(cursor.getString(9));
    mQuestion.setTextAnswer_4(cursor.getString(10));
    mQuestion.setTextAnswer_5(cursor.getString(11));
    mQuestion.setExplanation(cursor.getString(12));

    return mQuestion;
  }
}
