/*
 * Builds question lists from three sources: a new exam's ConfExam, a stored ExamConfig and the
 * favourites content provider. All querying goes through QuestionRepository. For a new exam, this
 * code only chooses which repository query and flags fit the exam type.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks the questions of a new exam from its configuration, and rebuilds the questions of stored
 * and favourites exams.
 */
public class QuestionLoader {

  /**
   * Type 1 takes the chosen years (one year in exam order), 2 all years shuffled, 3 the chosen
   * subjects. Fast keeps the shortest questions; failed and blank take questions answered wrongly
   * or left blank in earlier exams.
   */
  public static ArrayList<Question> loadQuestions(Context context, ConfExam confExam) {
    QuestionRepository repository = new QuestionRepository(context);
    // Copying the ids into a set drops duplicates; its size chooses between the two query paths.
    HashSet<Integer> items = new HashSet<Integer>(confExam.getListSelectableItems());
    int type = confExam.getType();

    // Subjects are matched through the signatures join; several years are joined with OR.
    if (type == 3 || (type == 1 && items.size() > 1)) {
      return repository.queryQuestionsBySet(confExam.getLength(), confExam.isFastExam(), items, type == 3);
    }
    // Reached by every type other than 3, and by type 1 with one chosen year or none. Both type !=
    // 1 flags are true for type 2; type 1 with the year set {5} passes false for both.
    return repository.queryQuestionsByYears(confExam.getLength(), items, type != 1, true,
        confExam.isFastExam(), confExam.isFailedQuestionsExam(), confExam.isBlankQuestionsExam(), type != 1);
  }

  /**
   * The stored exam's questions in exam order, with the answers chosen so far.
   */
  public static ArrayList<Question> loadQuestions(Context context, ExamConfig exam) {
    return new QuestionRepository(context).toQuestions(exam.getQuestions(context), true);
  }

  /**
   * The favourite questions, in the order of the favourites list.
   */
  public static ArrayList<Question> loadAllQuestions(Context context) {
    QuestionRepository repository = new QuestionRepository(context);
    ArrayList<Question> questions = new ArrayList<Question>();
    Cursor cursor = context.getContentResolver().query(DbDefinitions.FavoriteUris.uri, null, null, null,
        FavoriteProperties.primarySortColumn.getName() + " ASC, " + FavoriteProperties.secondarySortColumn.getName() + " ASC");
    // One lookup runs per favourite row, so the list keeps the cursor's order: primary sort column
    // first, then secondary, both ascending.
    while (cursor.moveToNext()) {
      FavoriteEntity favorite = FavoriteRepository.favoriteFromCursor(cursor);
      questions.add(repository.findQuestion(favorite.getYear(), favorite.getNum()));
    }
    cursor.close();
    return questions;
  }
}
