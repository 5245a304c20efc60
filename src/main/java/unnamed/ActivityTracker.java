/*
 * Process-wide registry of activities, reached through getInstance; register and unregister keep
 * the open list, resume records the current one, and each call logs under the ActivityTracker tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens (registered in setContentView, unregistered in onDestroy) and the
 * one last resumed.
 */
public class ActivityTracker {

    static final String TAG = "ActivityTracker";

    private static ActivityTracker instance;

    private final List<Activity> activities = new ArrayList<>();
    private Activity current;

    private ActivityTracker() {
    }

    /**
     * The context argument is not used; the first call creates the instance.
     */
    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void register(Activity activity) {
        // Registering the same activity twice keeps one entry, so the logged count stays right.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        Log.d(TAG, "Opened " + activity.getClass().getSimpleName() + " (" + activities.size() + " open)");
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
        // Clears current only when the closing activity is the one last resumed.
        if (current == activity) {
            current = null;
        }
        Log.d(TAG, "Closed " + activity.getClass().getSimpleName() + " (" + activities.size() + " open)");
    }

    public void resume(Activity activity) {
        current = activity;
        Log.d(TAG, "Showing " + activity.getClass().getSimpleName());
    }
}
