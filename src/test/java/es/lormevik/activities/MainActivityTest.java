package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.premium.PremiumActivity;
import es.lormevik.signup.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Main_activity start() throws InterruptedException {
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        StartAppTest.settle();
        return main;
    }

    /** The message of the shown dialog that has one, or null. */
    private static String shownMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void eachDrawerItemStartsItsScreen() throws InterruptedException {
        Main_activity main = start();
        Object[][] items = {
                {R.id.menu_item_history, HistoryActivity.class},
                {R.id.menu_item_favorites, FavoritesActivity.class},
                {R.id.menu_item_ranking, SignUpActivity.class},
                {R.id.menu_item_premium, PremiumActivity.class},
                {R.id.menu_item_settings, PreferencesActivity.class},
        };
        for (Object[] item : items) {
            main.drawer.setSelection((int) item[0], true);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            if (item[1] == SignUpActivity.class) {
                assertEquals(1, started.getIntExtra("Destiny", 0));
            }
        }
        main.drawer.setSelection(R.id.menu_item_share, true);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.drawer.setSelection(R.id.menu_item_main, true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateNoticeShowsOnlyWhenAStoredVersionIsNewer() throws InterruptedException {
        Main_activity main = start();
        assertNull(shownMessage());
        main.finish();

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("app_last_version_code", 2).commit();
        main = start();
        assertEquals(main.getString(R.string.aviso_actualizacion), shownMessage());
    }
}
