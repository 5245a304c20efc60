/*
 * Brings the local question database in line with the server's status file on a worker thread,
 * then reports the outcome on the UI thread. run fetches the database and status files until the
 * database's CRC32 matches the one in the status file, with bounded retries. SessionDatabase then
 * swaps the new file in, falling back to the previous copy when the integrity check fails. The
 * result is stored in the ddbb_downloaded_and_checked preference, which AdsDownloadTask also
 * reads, and the given ProgressDialog is dismissed at the end. checkCrcMatch and readStatusAgeDays
 * are static so that other tasks can read the same status file.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.CRC32;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseDownloadTask implements Runnable {

    static final String LOG_TAG = "za";

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Written on the worker thread and read inside the posted UI runnable; the post happens after
     * the last write.
     */
    private boolean downloadSucceeded = false;
    DatabaseStatus status;

    /**
     * Static and assigned at the start of run. The file helpers below depend on it, so they must
     * only be called from run.
     */
    private static String filesDirPath;

    public DatabaseDownloadTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * Sleeps between retries, so it must run off the main thread. context must be an Activity for
     * the final UI post.
     */
    @Override
    public void run() {
        // Store the files directory path used for the database file
        filesDirPath = context.getFilesDir().getAbsolutePath();

        status = new DatabaseStatus();

        // Get preferences and the editor to write them back later
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        try {
            if (syncDatabaseAndStatus()) {
                // Have both files at this time
                if (!verifyDatabase()) {
                    if (isDatabaseUsable()) {
                        downloadSucceeded = true;
                    }
                } else {
                    // Everything went good updating DDBB
                    // Reload the categories and fill the local years and subjects to choose from
                    AppUtils.reloadCategories(context);
                    // Categories are reloaded and the migrations run only after a new database has
                    // passed its integrity check.
                    TopicQuestion.migrate(context);
                    Book.migrate(context);

                    downloadSucceeded = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Whether the user had a checked database before this download, for the failure report
        final boolean userHadADownloadedDDBB = prefs.getBoolean("ddbb_downloaded_and_checked", false);
        editor.putBoolean("ddbb_downloaded_and_checked", downloadSucceeded);
        editor.commit();

        ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {

                progressDialog.dismiss();

                if (downloadSucceeded) {
                    Toast.makeText(context, "Base de datos descargada correctamente", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Hubo un problema durante la descarga", Toast.LENGTH_SHORT).show();

                    // Report the failure together with the flag as it was before this download
                    Analytics.trackDownloadFailure(context, userHadADownloadedDDBB);
                }
            }
        });
    }

    /**
     * Runs at most three rounds, and rounds two and three first delete both files so that fresh
     * copies are fetched. Each file download is tried up to three times, one second apart. Because
     * the delete comes before the limit check, the fourth pass deletes both files and returns
     * false, leaving neither file on disk.
     */
    private boolean syncDatabaseAndStatus() throws InterruptedException {
        // Proceed to check if a new database is available
        int failedTimes = 0;
        do {
            failedTimes++;
            if (failedTimes > 1) {
                // The local files may be corrupted, so delete both before retrying
                deleteStatusFile();
                deleteDatabaseFile();
            }
            if (failedTimes > 3) {
                return false;
            }

            // Download the database file if it's not present
            if (!databaseFileExists()) {
                int times = 3;
                while (times > 0) {
                    // times goes 3, 2, 1, with a one-second sleep after each failure. After three
                    // failures no file is present, and the CRC check then fails the round.
                    if (!downloadDatabaseFile()) {
                        // Try again every 1 sec.
                        times--;
                        Thread.sleep(1000L);
                    } else {
                        break;
                    }
                }
            }

            // An age of 11 days, for example 11.5 days truncated, triggers a refetch.
            // readStatusAgeDays returns 0 when the file can't be read or parsed, which counts as
            // fresh here.
            if (!statusFileExists() || readStatusAgeDays(context, status) > 10) {
                // Download the status file if it's missing or older than 10 days
                int times = 3;
                while (times > 0) {
                    if (!downloadStatusFile()) {
                        // Try again every 1 sec.
                        times--;
                        Thread.sleep(1000L);
                    } else {
                        break;
                    }
                }
            }
        } while (!checkCrcMatch(context, status));

        return true;
    }

    /**
     * The order matters. The current database is moved aside before the new file is copied in and
     * opened. The old copy is deleted only after checkIntegrity passes with the size from the
     * status file; on failure it stays for isDatabaseUsable to restore. loadLibs must run before
     * SQLCipher opens any database.
     */
    private boolean verifyDatabase() {
        // Check the integrity of the new file downloaded
        try {
            SQLiteDatabase.loadLibs(context);

            SessionDatabase dbh = SessionDatabase.getInstance(context);

            // Rename actual or old existing database to old
            dbh.renameDatabaseToOld();

            // Copy the new database
            dbh.copyDatabase();

            // Open the new database
            dbh.openDatabase();

            if (dbh.checkIntegrity((int)status.remoteSize)) {
                dbh.deleteOldDatabase();

                dbh.close();
                return true;
            }
            dbh.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called only after verifyDatabase fails. It returns true when SessionDatabase could put the
     * previous database back.
     */
    private boolean isDatabaseUsable() {
        try {
            SQLiteDatabase.loadLibs(context);

            SessionDatabase dbh = SessionDatabase.getInstance(context);

            if (dbh.restoreOldDatabase()) {
                dbh.close();
                return true;
            } else {
                dbh.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean databaseFileExists() {
        File dbfile = new File(filesDirPath, SessionDatabase.databaseName);
        if (dbfile.exists()) {
            Log.d(LOG_TAG, "DDBB File exists");
            return true;
        }
        Log.d(LOG_TAG, "DDBB File does NOT exists");
        return false;
    }

    private boolean deleteDatabaseFile() {
        File dbfile = new File(filesDirPath, SessionDatabase.databaseName);

        if (dbfile.exists()) {
            // Delete if exists to replace database
            if (dbfile.delete()) {
                Log.d(LOG_TAG, "DDBB File exists AND was deleted");
                return true;
            }
            Log.w(LOG_TAG, "DDBB File exists AND could NOT be deleted");
        }
        return false;
    }

    private boolean statusFileExists() {
        File statusFile = new File(context.getFilesDir(), "ddbb_status.txt");
        if (statusFile.exists()) {
            Log.d(LOG_TAG, "STATUS File exists");
            return true;
        }
        Log.d(LOG_TAG, "STATUS File does NOT exists");
        return false;
    }

    private boolean deleteStatusFile() {
        File statusFile = new File(context.getFilesDir(), "ddbb_status.txt");

        if (statusFile.exists()) {
            // Delete if exists to replace the status file
            if (statusFile.delete()) {
                Log.d(LOG_TAG, "STATUS File exists AND was deleted");
                return true;
            }
            Log.w(LOG_TAG, "STATUS File exists AND could NOT be deleted");
        }
        return false;
    }

    /**
     * Removes any existing file and creates the parent directory if needed before downloading. The
     * boolean from FileDownloader decides whether the retry loop tries again.
     */
    private boolean downloadDatabaseFile() {
        File dbfile = new File(filesDirPath, SessionDatabase.databaseName);

        if (dbfile.exists()) {
            // Delete if exists to replace database
            dbfile.delete();
        }

        if (!dbfile.getParentFile().exists()) {
            if (dbfile.getParentFile().mkdirs()) {
                Log.d(LOG_TAG, "Database directory didn't exist BUT was created: " + dbfile.getParent());
            } else {
                Log.e(LOG_TAG, "Database directory does not exist and could not be created");
                return false;
            }
        }

        try {
            URL downloadUrl = new URL(ServerAddress.storage(context) + "questionsdb/app/imagenes_compr_01");
            FileDownloader downloader = new FileDownloader();

            return downloader.downloadToFile(downloadUrl, dbfile);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same pattern as the database download, for the status file at the same server
     * path that AdsDownloadTask uses.
     */
    private boolean downloadStatusFile() {
        File statusFile = new File(filesDirPath, "ddbb_status.txt");

        if (statusFile.exists()) {
            // Delete if exists to replace the status file
            statusFile.delete();
        }

        try {
            URL downloadUrl = new URL(ServerAddress.storage(context) + "questionsdb/app/ddbb_status.txt");
            FileDownloader downloader = new FileDownloader();

            return downloader.downloadToFile(downloadUrl, statusFile);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads only the first line, the status timestamp in milliseconds, and stores it in
     * status.statusTime. The age is in whole days, truncated: a difference of 250,560,000 ms,
     * which is 2.9 days, gives 2. A timestamp in the future gives a negative age.
     */
    public static int readStatusAgeDays(Context context, DatabaseStatus status) {
        File statusFile = new File(context.getFilesDir(), "ddbb_status.txt");

        try (BufferedReader entrada = new BufferedReader(new FileReader(statusFile))) {
            String line;

            line = entrada.readLine();

            if (line != null) {
                // Get update time for remote file
                status.statusTime = Long.parseLong(line);

                // Check local file and remote status file:
                long currentTime = System.currentTimeMillis();
                int fileAge = (int) ((currentTime - status.statusTime) /
                        (1000 * 60 * 60 * 24));

                Log.d(LOG_TAG, "STATUS File age: " + fileAge + " days");

                return fileAge;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Reads up to four lines, in the order statusTime, remoteUpdate, crc and remoteSize; a missing
     * line leaves that field unchanged. The database file is hashed with CRC32 in 1 KB chunks.
     * getValue returns the unsigned 32-bit value, so the crc line must hold a number from 0 to
     * 4294967295. A missing status file, an unparsable line or a missing database all give false.
     */
    public static boolean checkCrcMatch(Context context, DatabaseStatus status) {

        File statusFile = new File(context.getFilesDir(), "ddbb_status.txt");
        File dbFile = new File(context.getFilesDir(), SessionDatabase.databaseName);

        try (BufferedReader entrada = new BufferedReader(new FileReader(statusFile))) {
            String line;

            line = entrada.readLine();

            if (line != null) {
                status.statusTime = Long.parseLong(line);
            }

            line = entrada.readLine();

            if (line != null) {
                status.remoteUpdate = Long.parseLong(line);
            }

            line = entrada.readLine();

            if (line != null) {
                status.crc = Long.parseLong(line);
            }

            line = entrada.readLine();

            if (line != null) {
                status.remoteSize = Long.parseLong(line);
            }

            if (dbFile.exists()) {
                FileInputStream in = new FileInputStream(dbFile);

                CRC32 crc = new CRC32();

                byte[] buffer = new byte[1024];
                int len = 0;

                while ((len = in.read(buffer)) != -1) {
                    crc.update(buffer, 0, len);
                }
                in.close();

                // Check if the crc remote and the local match
                if (crc.getValue() == status.crc) {
                    Log.d(LOG_TAG, "DDBB local and Status file CRC match!");
                    return true;
                } else {
                    Log.d(LOG_TAG, "DDBB local and Status file CRC does NOT match!");
                    return false;
                }
            } else {
                Log.d(LOG_TAG, "DDBB File does not exists so CRC match could NOT be checked");
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
