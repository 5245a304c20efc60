/*
 * Stores favorite questions as rows keyed by num and year, and tests whether a question is one.
 * Each operation runs its own query on the favorites table. A cursor row can also be turned into a
 * FavoriteEntity.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import es.lormevik.models.Question;

public class FavoriteRepository {

  private static final String TAG = "yt";

  public FavoriteRepository() {
  }

  public static FavoriteEntity favoriteFromCursor(Cursor cursor) {

    FavoriteEntity favorite = new FavoriteEntity();

    // An empty cursor yields an entity with year 0 and num 0 rather than null. Otherwise the year
    // is read from column 1 and the num from column 2 of the current row, so the cursor must
    // already be positioned.
    if (cursor.getCount() == 0) {
      favorite.setYear(0);
      favorite.setNum(0);
    } else {
      favorite.setYear(cursor.getInt(1));
      favorite.setNum(cursor.getInt(2));
    }

    return favorite;
  }

  public static boolean isFavorite(Question question) {

    FavoriteEntity favorite = DatabaseQuery.select()
        .from(FavoriteEntity.class)
        .where(FavoriteProperties.num.is(question.getNum()))
        .and(FavoriteProperties.year.is(question.getYear()))
        .querySingle();

    // The question is a favorite when at least one row matches its num and year.
    return favorite != null;
  }

  public static void addFavorite(Question question) {

    // Any exception from save is logged and swallowed, so the caller gets no signal that the add
    // failed.
    try {
      FavoriteEntity favoriteEntity = new FavoriteEntity();
      favoriteEntity.setNum(question.getNum());
      favoriteEntity.setYear(question.getYear());
      favoriteEntity.save();

    } catch (Exception e) {
      Log.e(TAG, "Error saving question in favorites, probably duplicated entry. Num and Year has unique fields");
      e.printStackTrace();
    }
  }

  public static void removeFavorite(Question question) {

    // Deletes every row whose num and year match, with no limit on the number of rows.
    DatabaseQuery.delete()
        .from(FavoriteEntity.class)
        .where(FavoriteProperties.num.is(question.getNum()))
        .and(FavoriteProperties.year.is(question.getYear()))
        .build().execute();
  }
}
