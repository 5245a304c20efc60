/*
 * Uploads locally stored exam answers not yet marked as synced to the Backendless "QuestionsExam"
 * table, one asynchronous save per record, and only when the device is online. Each successful
 * save returns a map that is matched to its local record by localId, merged in, flagged as synced
 * and persisted, so later runs skip it. Faults always reach the debug log, but only the first one
 * per service instance reaches ErrorLogger. With more than 25 pending records the loop waits one
 * second after issuing each request.
 */
package es.lormevik.data.tools;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerStatus;
import unnamed.AppUtils;
import unnamed.ErrorLogger;

public class SyncService extends IntentService {
    public static final String TAG = SyncService.class.getSimpleName();

    // Marks whether a fault has already been reported, so redundant errors are not logged
    boolean faultReported = false;

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // comprueba si hay acceso a la red
        boolean online = AppUtils.isOnline(this);
        // Offline runs change nothing, so unsynced records stay pending until a later run.
        if (!online) {
            Log.d(TAG, "Sync unsuccessful due to lack of connectivity");
            return;
        }

        // obtiene la lista de resultados del examen que no están sincronizados
        List<AnswerStatus> pendingAsk4SyncList = AnswerStatus.getUnsynced();

        // A null or empty list means there is nothing to upload.
        if (pendingAsk4SyncList != null && pendingAsk4SyncList.size() > 0) {

            // el bucle hace una petición de salvado con cada resultado no sincronizado
            for (final AnswerStatus answer : pendingAsk4SyncList) {

                Log.d(TAG, "Sync QuestionsExam sent to Backendless: " + answer.toString());

                // save returns at once; the outcome arrives later through handleResponse or
                // handleFault.
                Backendless.Data.of("QuestionsExam").save(answer.toMap(), new AsyncCallback() {
                    @Override
                    public void handleResponse(Object response) {
                        updateLocalQuestion((Map) response);
                    }

                    @Override
                    public void handleFault(BackendlessFault backendlessFault) {
                        // The flag is never reset, so later faults, even for other records, are
                        // only logged locally.
                        if (!faultReported) {
                            faultReported = true;
                            ErrorLogger.log("Backendless[SyncService.java]: " +
                                    backendlessFault.getMessage() + ":" + backendlessFault.getDetail(), "warning");
                        }
                        Log.d(TAG, "Sync error: " + backendlessFault.getMessage());
                    }

                    public void updateLocalQuestion(Map response) {

                        AnswerStatus answerSync = null;
                        try {
                            // The localId in the returned map must be an Integer; a database that
                            // cannot be opened leaves answerSync null and falls through to the
                            // warning below.
                            answerSync = AnswerStatus.findByLocalId( ((Integer) response.get("localId")).intValue() );
                        } catch (SQLiteCantOpenDatabaseException e) {
                            e.printStackTrace();
                            ErrorLogger.log("[SyncService.java]: " + e.getMessage(), "warning");
                        }

                        if (answerSync != null) {
                            answerSync.updateFromMap((HashMap) response);
                            // Marking the record synced before persist keeps it out of the next
                            // getUnsynced result.
                            answerSync.setSynced(true);
                            answerSync.persist();
                            Log.d(TAG, "Sync successful: " + answer.toString());
                        } else {
                            Log.w(TAG, "Sync error: Question with the required ID was not in the local database or other error");
                        }
                    }
                });

                // Con muchos registros pendientes, pausa un segundo entre peticiones
                if (pendingAsk4SyncList.size() > 25) {
                    // For example, 30 pending records add about 30 seconds of pauses, one after
                    // every request including the last.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
