/*
 * Runs ShowcaseHelper.showAfterDelay on Robolectric's main looper and advances its clock by hand.
 * It checks that a hint's dialog appears only once its delay has passed, and that after
 * PreferencesManager.resetAll hint 8 opens a dialog again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.eirmeapp.R;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseHelperTest {

    @Test
    public void eachHintShowsOnceAfterItsDelayUntilTutorialsAreReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowcaseHelper.showAfterDelay(activity, 8, 500);
        // 400 ms is short of the 500 ms delay, so no dialog has been shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(activity.getString(R.string.showcase_week_stats_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ShowcaseHelper.showAfterDelay(activity, 8, 500);
        ShowcaseHelper.showAfterDelay(activity, 9, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The running count of shown dialogs goes from 1 to 2, not 3, so only one of these two
        // calls opened a dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        new PreferencesManager(activity).resetAll();
        ShowcaseHelper.showAfterDelay(activity, 8, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the reset, hint 8 raises the count again.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
