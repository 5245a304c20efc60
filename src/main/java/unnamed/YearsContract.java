/*
 * Holds the content URI for the years table, built under the same base URI that
 * QuestionsDbContract uses.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class YearsContract {

  public static final Uri CONTENT_URI = Uri.parse("content://com.eirmeapp.questionsDDBB");

  /**
   * This contract is for Years
   */
  public static final class YearsTable implements BaseColumns {
    public static final Uri CONTENT_URI =
        YearsContract.CONTENT_URI.buildUpon().appendPath("years").build();
  }
}
