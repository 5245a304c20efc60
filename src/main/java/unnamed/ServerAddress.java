/*
 * Reads each server's base address from the default shared preferences, falling back to a built-in
 * default when the key is not set.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Base addresses of the servers the app downloads from. Each is a setting whose default is the
 * address the app was built with; a run or a test can point it at another server.
 */
public class ServerAddress {

  /**
   * Writing a different address under these keys changes where later calls point.
   */
  public static final String STORAGE_KEY = "server_storage";
  public static final String REPORTS_KEY = "server_reports";

  /**
   * Storage server: questions database and its status file, under questionsdb/app/.
   */
  public static String storage(Context context) {
    // Read on every call and never cached, so the next call sees a changed setting.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(STORAGE_KEY, "https://storage.example/");
  }

  /**
   * Report server: adverts report, under restclients/informe/. Reached over https, as the report
   * names the adverts and images that the app downloads and shows.
   */
  public static String reports(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(REPORTS_KEY, "https://reports.example/");
  }
}
