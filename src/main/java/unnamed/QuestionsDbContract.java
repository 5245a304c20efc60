/*
 * Holds the content URIs of the questions provider: a shared base and the preguntas and signatures
 * paths under it.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class QuestionsDbContract {

  public static final Uri CONTENT_URI = Uri.parse("content://com.eirmeapp.questionsDDBB");

  /**
   * This contract is for pregunta questions
   */
  public static final class QuestionContract implements BaseColumns {

    public static final Uri CONTENT_URI =
        QuestionsDbContract.CONTENT_URI.buildUpon().appendPath("preguntas").build();

    /**
     * Appends the id as a final segment, so 5 gives ".../preguntas/5".
     */
    public static Uri buildUriWithId(long id) {
      return ContentUris.withAppendedId(CONTENT_URI, id);
    }
  }

  public static final class SignatureContract implements BaseColumns {

    public static final Uri CONTENT_URI =
        QuestionsDbContract.CONTENT_URI.buildUpon().appendPath("signatures").build();
  }

}
