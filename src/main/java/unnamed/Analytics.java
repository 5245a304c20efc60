/*
 * Static helpers for usage events. Every variant funnels into logEvent, which writes one info line
 * of the form category | action | label | value under the Analytics tag; the Context argument is
 * never used, and nothing leaves the device.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Usage events (category, action, label, value). The analytics service is not part of the app:
 * each event is written to the log.
 */
public final class Analytics {

    static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String category, String action, String label, long value) {
        Log.i(TAG, category + " | " + action + " | " + label + " | " + value);
    }

    /**
     * trackEvent, sendEvent, logButtonEvent and logExamEvent behave identically and differ only in
     * name.
     */
    public static void trackEvent(Context context, String category, String action, String label, long value) {
        logEvent(context, category, action, label, value);
    }

    public static void sendEvent(Context context, String category, String action, String label, long value) {
        logEvent(context, category, action, label, value);
    }

    public static void logButtonEvent(Context context, String category, String action, String label, long value) {
        logEvent(context, category, action, label, value);
    }

    public static void logExamEvent(Context context, String category, String action, String label, long value) {
        logEvent(context, category, action, label, value);
    }

    /**
     * The user's answer to the questions-database download dialog (first download or update).
     */
    public static void logDownloadChoice(Context context, boolean isUpdate, boolean accepted) {
        // An accepted update logs "DDBB | Update_dialog | Accept | 1".
        logEvent(context, "DDBB", isUpdate ? "Update_dialog" : "Download_dialog",
                accepted ? "Accept" : "Cancel", 1);
    }

    /**
     * A failed download of the questions database, telling whether one was already in place.
     */
    public static void trackDownloadFailure(Context context, boolean hadDatabase) {
        // The value is always 1; the label tells a failed update from a failed first download.
        logEvent(context, "DDBB", "Download_failed", hadDatabase ? "Update" : "First_download", 1);
    }
}
