/*
 * Shows a one-time hint dialog. showAfterDelay posts show to a Handler. show maps the id to a
 * title and text resource, checks and marks the id in the spotlight library's preferences, then
 * builds the dialog. The mark is written before the dialog appears, so a hint counts as seen even
 * if it is dismissed at once.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.eirmeapp.R;
import com.wooplr.spotlight.prefs.PreferencesManager;

/**
 * One-time tutorial hints. Each hint id is shown once, after a delay, and then remembered through
 * PreferencesManager (the settings' tutorials reset clears them).
 */
public final class ShowcaseHelper {

    private ShowcaseHelper() {
    }

    public static void showAfterDelay(final Activity activity, final int id, long delayMillis) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show(activity, id);
            }
        }, delayMillis);
    }

    static void show(Activity activity, int id) {
        int[] texts = hintTexts(id);
        // Unknown ids, and activities already finishing, show nothing and are not marked, so a
        // later call can still show the hint.
        if (texts == null || activity.isFinishing()) {
            return;
        }
        PreferencesManager preferences = new PreferencesManager(activity);
        // Each id gets a prefix, so 6 becomes showcase_6.
        String usageId = "showcase_" + id;
        if (preferences.isDisplayed(usageId)) {
            return;
        }
        preferences.setDisplayed(usageId);

        new MaterialDialog.MaterialDialogBuilder(activity)
                .theme(DialogTheme.LIGHT)
                .title(texts[0])
                .content(texts[1])
                .positiveText(R.string.showcase_ok)
                .show();
    }

    /**
     * Title and text of each hint, or null for an unknown id.
     */
    private static int[] hintTexts(int id) {
        // Ids with no case, such as 1, fall to default and give null.
        switch (id) {
            case 0:
                return new int[]{R.string.showcase_question_title, R.string.showcase_question_text};
            case 2:
                return new int[]{R.string.showcase_scoring_title, R.string.showcase_scoring_text};
            case 6:
                return new int[]{R.string.showcase_comment_title, R.string.showcase_comment_text};
            case 7:
                return new int[]{R.string.showcase_image_title, R.string.showcase_image_text};
            case 8:
                return new int[]{R.string.showcase_week_stats_title, R.string.showcase_week_stats_text};
            case 9:
                return new int[]{R.string.showcase_started_exams_title, R.string.showcase_started_exams_text};
            case 10:
                return new int[]{R.string.showcase_subjects_title, R.string.showcase_subjects_text};
            default:
                return null;
        }
    }
}
