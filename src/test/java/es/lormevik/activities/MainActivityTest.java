/*
 * Taps each navigation drawer item in turn and checks the screen it starts, then builds that
 * screen from the started intent to prove it opens; share must start a chooser, and the main item
 * must start nothing.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eirmeapp.R;

import es.lormevik.premium.PremiumActivity;
import es.lormevik.signup.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachDrawerItemStartsItsScreen() {
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        // Each row pairs a menu item id with the activity it should start; Object[] holds both,
        // hence the casts below.
        Object[][] items = {
                {R.id.menu_item_history, HistoryActivity.class},
                {R.id.menu_item_favorites, FavoritesActivity.class},
                {R.id.menu_item_ranking, SignUpActivity.class},
                {R.id.menu_item_premium, PremiumActivity.class},
                {R.id.menu_item_settings, PreferencesActivity.class},
        };
        for (Object[] item : items) {
            if (item[1] == PreferencesActivity.class) {
                main.drawer.setStickyFooterSelection((int) item[0], true); // the sticky item
            } else {
                // Passing true makes the selection act like a tap, so the item's action runs and a
                // start is recorded.
                main.drawer.setSelection((int) item[0], true);
            }
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            if (item[1] == SignUpActivity.class) {
                // The ranking item leads to sign-up carrying a Destiny of 1.
                assertEquals(1, started.getIntExtra("Destiny", 0));
            }
            // Each screen is built from the exact intent the drawer sent, so any extras it reads
            // are present.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) item[1], started).setup().get();
            if (screen instanceof PremiumActivity) {
                // The premium screen has the back arrow instead of the drawer.
                assertNull(((PremiumActivity) screen).drawer);
                assertNotNull(((PremiumActivity) screen).getToolbar().getNavigationIcon());
            }
        }
        main.drawer.setSelection(R.id.menu_item_share, true);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.drawer.setSelection(R.id.menu_item_main, true);
        // Already on the main screen, its own item starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
