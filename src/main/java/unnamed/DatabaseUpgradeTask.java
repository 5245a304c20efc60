/*
 * Runs a one-off data migration off the main thread behind a non-cancelable spinner. onPreExecute
 * picks the dialog message from a stored completion flag and shows the dialog through a static
 * field on the main activity. doInBackground migrates topic questions and books, then checks the
 * session database for the upgrade3 table. onPostExecute relaunches the app if a restart was
 * flagged, then dismisses the dialog and notifies the activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import es.lormevik.activities.Main_activity;

import java.io.IOException;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUpgradeTask extends AsyncTask<Void, Integer, String> {
    public static final String LOG_TAG = "zq";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept in a static field so that onPostExecute dismisses this same instance.
        Main_activity.progressDialog = new ProgressDialog(activity);

        // With completed false this only reads the flag: while it is unset the longer wait message
        // appears, and later runs get the short checking message.
        if(!updateCompletionFlag(false)) {
            Main_activity.progressDialog.setMessage("Paciencia, esta actualizaci\u00f3n puede tardar un minuto, :)");

        }else{
            Main_activity.progressDialog.setMessage("Comprobando novedades, un segundo ;)");
        }

        Main_activity.progressDialog.setIndeterminate(false);
        Main_activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        Main_activity.progressDialog.setCancelable(false);
        Main_activity.progressDialog.show();
    }

    private Main_activity activity;
    private Context context;

    public DatabaseUpgradeTask(Main_activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        clearStaleData();
        // The steps run in sequence on the background thread, and the method always returns null,
        // so onPostExecute receives null.
        TopicQuestion.migrate(context);
        Book.migrate(context);

        upgradeDatabase3();

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // restartNeeded is set below when opening or copying the database throws IOException; the
        // launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts from the app's entry screen.
        if(Main_activity.restartNeeded){
            Intent intent = activity.getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(activity.getBaseContext().getPackageName());

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Toast.makeText(context, "Hubo un problema copiando los datos. Se reiniciar\ufffd la aplicaci\ufffdn. Si el problema persiste, reinstala o libera m\ufffds memoria. Usa la tecla HOME para salir.", Toast.LENGTH_LONG).show();
            activity.startActivity(intent);
        }

        Main_activity.progressDialog.dismiss();
        activity.onUpdateComplete();
    }

    private void clearStaleData(){
    }

    private void upgradeDatabase3() {
        // The native libraries for the encrypted database must be loaded before any
        // SessionDatabase is opened.
        SQLiteDatabase.loadLibs(context);
        SessionDatabase db = SessionDatabase.getInstance(context);

        try {
            db.openDatabase();

            // The upgrade3 table marks a pending upgrade: the old database file is deleted, a
            // fresh copy is installed and tagged user version 3, and then the completion flag is
            // saved.
            if(db.tableExists("upgrade3", true)){
                db.close();

                boolean deleted = context.deleteDatabase(SessionDatabase.oldDatabaseName);

                if(deleted){
                    Log.d("DDBB", "Existe imagenes_03 y se ha borrado");
                }else{
                    Log.d("DDBB", "Existe imagenes_03 pero NO se ha borrado");
                }

                SessionDatabase newDB = SessionDatabase.getInstance(context);
                newDB.copyDatabase();
                newDB.openDatabase();
                newDB.setUserVersion(3);
                newDB.close();

                updateCompletionFlag(true);
            }else{
                db.close();
                Log.d("DDBB", "NO existe upgrade3");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DDBB", "La BBDD no se creo o cerro correctamente");
            Main_activity.restartNeeded = true;
        }catch (SQLException e){
            e.printStackTrace();
            Log.w("DDBB", "Trying to read a DDBB that does not exist");
        }
    }

    private boolean updateCompletionFlag(boolean completed){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // commit() writes synchronously, which is acceptable here because this path runs inside
        // doInBackground.
        if(completed){
            editor.putBoolean("updateDB3_complete", true);
            editor.commit();

            return true;
        }else{
            // The method returns false only when reading an unset flag; writing always returns
            // true.
            if(!sharedPreferences.getBoolean("updateDB3_complete", false)){
               return false;
            }
        }

        return true;
    }
}
