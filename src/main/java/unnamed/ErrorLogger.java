/*
 * Sends a message to Android's log under one tag, with a log priority that depends on the level
 * string.
 */
package unnamed;

import android.util.Log;

/**
 * Reports a handled error with its level ("error", "warning" or "info") to the log.
 */
public final class ErrorLogger {

    static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(String message, String level) {
        if ("error".equals(level)) {
            Log.e(TAG, message);
        } else if ("warning".equals(level)) {
            Log.w(TAG, message);
        } else {
            // Any other level, null included, is logged as info; comparing on the literal keeps a
            // null level from throwing.
            Log.i(TAG, message);
        }
    }
}
