package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper over an encrypted database shipped as a file. The file is copied into the databases
 * folder, opened read-only, checked by row count, and swapped with an "old" copy by renaming.
 */
public class SessionDatabase extends SQLiteOpenHelper {

  static final String TAG = "yr";

  /**
   * Static and set by the constructor, so it stays null until getInstance has run once. It ends
   * with "/" so a file name can be appended directly.
   */
  public static String databasePath;
  public static String databaseName = "imagenes_compr_01";
  public static String oldDatabaseName = "old_imagenes_compr_01";

  private static SessionDatabase instance = null;

  private SQLiteDatabase database;
  private final Context context;

  /**
   * Gets the single instance of SessionDatabase
   */
  public static SessionDatabase getInstance(Context context) {

    // Only the application context is kept, so the singleton does not hold on to an Activity.
    if (instance == null) {
      instance = new SessionDatabase(context.getApplicationContext());
    }

    return instance;
  }

  /**
   * Private constructor, resolves the folder that holds the database files.
   */
  private SessionDatabase(Context context) {
    // Version 5 is the helper's schema version. A handle opened through the helper on a file with
    // a lower user_version runs onUpgrade.
    super(context, databaseName, null, 5);
    String databaseFolder;
    // From API 17 the data folder comes from ApplicationInfo; before that it is built from the
    // package name. Both forms end in "/databases/".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      databaseFolder = context.getApplicationInfo().dataDir + "/databases/";
    } else {
      databaseFolder = "/data/data/" + context.getPackageName() + "/databases/";
    }
    databasePath = databaseFolder;
    this.context = context;
  }

  public void copyDatabase() throws IOException {
    try {
      copyDatabaseFile();
    } catch (IOException mIOException) {
      throw new IOException("Error copying Database file to Database folder: " + mIOException.getMessage());
    }
  }

  /**
   * Requires openDatabase to have run first. Returns true only when the row count of preguntas
   * equals numberQuestions; a query with no row counts as corrupted.
   */
  public boolean checkIntegrity(int numberQuestions) {

    Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM preguntas", null);
    boolean correctIntegrity = false;
    if (cursor.moveToFirst()) {
      int size = Integer.parseInt(cursor.getString(0));
      correctIntegrity = (numberQuestions == size);
    }

    cursor.close();
    if (correctIntegrity) {
      Log.d(TAG, "Database integrity OK");
      return true;
    } else {
      Log.d(TAG, "Database corrupted");
      return false;
    }
  }

  /**
   * The handles are closed first so nothing holds the file open while it is renamed. Returns false
   * if the file is missing or the rename fails.
   */
  public boolean renameDatabaseToOld() {
    close();
    String renamePath = databasePath + databaseName;
    File fileToRename = new File(renamePath);
    File newDatabaseFile = new File(fileToRename.getParentFile(), oldDatabaseName);
    boolean success = fileToRename.renameTo(newDatabaseFile);
    if (success) {
      Log.d(TAG, "Database file was renamed to Old Database");
      return true;
    } else {
      Log.d(TAG, "Database file could not be renamed");
      return false;
    }
  }

  /**
   * The current file is deleted before the old copy is moved into its place. If the delete fails,
   * no rename is tried. If the rename fails after the delete, no current file remains and false is
   * returned.
   */
  public boolean restoreOldDatabase() {
    close();
    String correctPath = databasePath + databaseName;
    File databaseFile = new File(correctPath);
    File oldDatabaseFile = new File(databaseFile.getParentFile(), oldDatabaseName);
    boolean success = databaseFile.delete();
    if (success) {
      Log.d(TAG, "Database file deleted");

      success = oldDatabaseFile.renameTo(databaseFile);
      if (success) {
        Log.d(TAG, "Old Database file recovered to Actual Database");
        return true;
      }
    }
    Log.d(TAG, "Old Database file could not be recovered");
    return false;
  }

  public boolean deleteOldDatabase() {
    close();
    File oldDatabaseFile = new File(databasePath, oldDatabaseName);
    // A missing old file also gives false.
    boolean success = oldDatabaseFile.delete();
    if (success) {
      Log.d(TAG, "Old Database file deleted");
    } else {
      Log.d(TAG, "Old Database file was not found or deleted");
    }
    return success;
  }

  /**
   * Copies the database file from the app's files folder into the
   * databases folder, from where it can be accessed and handled.
   * This is done by transferring byte stream.
   */
  private void copyDatabaseFile() throws IOException {

    // In a fresh install nothing has made the databases folder yet.
    new File(databasePath).mkdirs();
    String outFileName = databasePath + databaseName;

    // Source and target share the same file name. The target in the databases folder is
    // overwritten. Both streams are closed on every path.
    try (InputStream mInput = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/" + databaseName);
         OutputStream mOutput = new FileOutputStream(outFileName)) {
      byte[] mBuffer = new byte[1024];
      int mLength;
      while ((mLength = mInput.read(mBuffer)) > 0) {
        mOutput.write(mBuffer, 0, mLength);
      }
      mOutput.flush();
      Log.d(TAG, "Database file was correctly copied into Database folder");
    } catch (IOException mException) {
      throw new IOException(mException.getMessage());
    }
  }

  /**
   * Opens the database
   *
   * @throws SQLException
   */
  public void openDatabase() throws SQLException {

    // Opened read-only from the copied file, so copyDatabase must have run first, and writes
    // through this handle fail.
    database = SQLiteDatabase.openDatabase(
        databasePath + databaseName, "YOUR_DATABASE_PASSWORD",
        null, SQLiteDatabase.OPEN_READONLY);
  }

  /**
   * Closes database
   */
  @Override
  public synchronized void close() {

    // The handle from openDatabase is separate from the helper's own, so it is closed here before
    // super.close closes the helper's handle.
    if (database != null) {
      database.close();
    }
    super.close();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // nothing to do
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only upgrades from versions 1 or 2 create the upgrade3 table. IF NOT EXISTS makes a repeated
    // run harmless.
    if (oldVersion == 1 || oldVersion == 2) {
      Log.d("DDBB", "Creando tabla upgrade3 para actualizar imagenes");
      db.execSQL("CREATE TABLE IF NOT EXISTS upgrade3 (aux integer)");
    }
  }

  public void setUserVersion(int newVersion) {
    // The handle from openDatabase is read-only, so the version is written through its own
    // writable handle.
    SQLiteDatabase writable = SQLiteDatabase.openDatabase(
        databasePath + databaseName, "YOUR_DATABASE_PASSWORD", null, SQLiteDatabase.OPEN_READWRITE);
    writable.execSQL("PRAGMA user_version = " + newVersion);
    writable.close();
  }

  /**
   * Checks whether a table exists
   *
   * @param tableName               the table to check
   * @param fallbackToWriteDatabase whether to (re)open the database before checking
   * @return true for existing, false if not
   */
  public boolean tableExists(String tableName, boolean fallbackToWriteDatabase) {
    // When the flag is false, database must already be open.
    if (fallbackToWriteDatabase) {
      // open the database if there is no usable handle
      if (database == null || !database.isOpen()) {
        database = getReadableDatabase("YOUR_DATABASE_PASSWORD");
      }

      // a handle that is not read-only is closed and opened again
      if (!database.isReadOnly()) {
        database.close();
        database = getReadableDatabase("YOUR_DATABASE_PASSWORD");
      }
    }

    // sqlite_master holds all table information
    Cursor cursor = database.rawQuery(
        "select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
        new String[]{String.valueOf(tableName)});
    // no cursor -> table does not exist
    if (cursor != null) {
      // the table exists only if there is at least one entry
      if (cursor.getCount() > 0) {
        cursor.close();
        return true;
      }
      cursor.close();
    }

    return false;
  }

}
