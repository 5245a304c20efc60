/*
 * Defines content URIs for the favorite and exam resources, a migration over the QuestionsExam and
 * Exam tables, and two column sets declared on the AnswerStatus entity. The migration works
 * through raw SQL on the database it is given. The URI helpers only build paths and run no
 * queries.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Table migrations and content URIs of the local database.
 */
public class DbDefinitions {

  public static class FavoriteUris {

    public static Uri uri = buildUri("favorite");

    /**
     * Each argument becomes its own path segment in order, so buildUri("favorite") gives the
     * authority plus "/favorite". ExamUris keeps an identical private copy of this builder.
     */
    private static Uri buildUri(String... paths) {
      Uri.Builder builder = Uri.parse("content://com.eirmeapp.local").buildUpon();
      for (String path : paths) {
        builder.appendPath(path);
      }
      return builder.build();
    }
  }

  public static class ExamMigration extends Migration {
    @Override
    public void migrate(@NonNull SQLiteDatabase database) {
      // Answers take their lock state from their exam: ended exams lock them, running exams unlock
      // them. Exams whose isEnded is neither 0 nor 1 leave their answers untouched.
      database.execSQL("UPDATE QuestionsExam SET answerLocked=1 WHERE QuestionsExam.examId IN (SELECT Exam._id FROM Exam WHERE Exam.isEnded=1)");
      database.execSQL("UPDATE QuestionsExam SET answerLocked=0 WHERE QuestionsExam.examId IN (SELECT Exam._id FROM Exam WHERE Exam.isEnded=0)");
      // Unlike the two updates above, this applies to every row, whatever its exam.
      database.execSQL("UPDATE QuestionsExam SET isSynced=0");

    }
  }

  /**
   * Like AnswerTable, this targets AnswerStatus, but it adds only a TEXT objectId column.
   */
  public static class ObjectIdTable extends TableDefinition<AnswerStatus> {

    public ObjectIdTable(Class<AnswerStatus> tClass) {
      super(tClass);
    }

    @Override
    public void defineColumns() {
      addColumn(ColumnType.TEXT, "objectId");
    }
  }

  public static class ExamUris {

    public static Uri uri = buildUri("exam");

    private static Uri buildUri(String... paths) {
      Uri.Builder builder = Uri.parse("content://com.eirmeapp.local").buildUpon();
      for (String path : paths) {
        builder.appendPath(path);
      }
      return builder.build();
    }

    /**
     * Creates the URI for fetching all or some of the Exams depending on whether it is ended (1) or not(0)
     *
     * @param path 0 or 1, for false and true respectively
     * @return the Uri
     */
    public static Uri endedExamsUri(int path) {
      // Any int is appended as text, so 1 gives ".../endedOrNotExams/1". Values other than 0 or 1
      // are not rejected here.
      return buildUri("endedOrNotExams", String.valueOf(path));
    }
  }

  public static class AnswerTable extends TableDefinition<AnswerStatus> {

    public AnswerTable(Class<AnswerStatus> tClass) {
      super(tClass);
    }

    @Override
    public void defineColumns() {
      // Columns are added in this call order; the flags are INTEGER and the identifiers and
      // timestamps are TEXT.
      addColumn(ColumnType.INTEGER, "answerLocked");

      addColumn(ColumnType.INTEGER, "isSynced");
      addColumn(ColumnType.TEXT, "uuid");
      addColumn(ColumnType.TEXT, "userId");
      addColumn(ColumnType.TEXT, "created");
      addColumn(ColumnType.TEXT, "updated");

    }
  }
}
