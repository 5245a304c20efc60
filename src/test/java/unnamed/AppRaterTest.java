/*
 * Checks that the rating prompt appears exactly once, and only after
 * `AppRater.LAUNCHES_UNTIL_PROMPT` calls to `promptRating`. It also checks that accepting the
 * prompt opens a store page for the app's own package. Each call to `promptRating` counts as one
 * launch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void asksOnceAfterEnoughLaunchesAndOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loop stops one short of the threshold. With a threshold of 5 it makes four calls,
        // and no dialog may be shown yet.
        for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            AppRater.promptRating(activity);
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        AppRater.promptRating(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post work, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with `id=` followed by the package name.
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));

        // After the prompt has been accepted, another launch shows nothing, so the shown-dialog
        // count stays at 1.
        AppRater.promptRating(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
