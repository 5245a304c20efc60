/*
 * Keeps a private launch counter and an asked flag in shared preferences. Each call to
 * promptRating counts one launch, and on the fifth call it sets the flag and shows a light-themed
 * dialog. The dialog's positive button logs an analytics event and opens the store page for this
 * package.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.eirmeapp.R;

/**
 * Counts the launches of the main screen and, once there have been LAUNCHES_UNTIL_PROMPT of them,
 * asks the user (only once) to rate the app in the store.
 */
public final class AppRater {

    /**
     * The count includes the current call: with 5, calls one to four only store the counts 1 to 4,
     * and the fifth call shows the dialog.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    private static final String PREFERENCES_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_ASKED = "asked";

    private AppRater() {
    }

    public static void promptRating(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Once the flag is set the counter is no longer read or written, so the dialog appears at
        // most once per preferences file.
        if (prefs.getBoolean(KEY_ASKED, false)) {
            return;
        }

        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount);
        if (launchCount < LAUNCHES_UNTIL_PROMPT) {
            editor.apply();
            return;
        }
        // The flag is written before the dialog is shown, so pressing the negative button or
        // leaving the app never brings the prompt back.
        editor.putBoolean(KEY_ASKED, true).apply();

        new MaterialDialog.MaterialDialogBuilder(activity)
                .theme(DialogTheme.LIGHT)
                .title(R.string.apprater_title)
                .content(R.string.apprater_message)
                .positiveText(R.string.apprater_rate)
                .negativeText(R.string.apprater_no)
                .onPositive(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Analytics.logEvent(activity, "Button", "Rate_app", "AppRater", 1);
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // When no installed app can open the store link, the error is only
                            // printed and no other action is taken.
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
}
