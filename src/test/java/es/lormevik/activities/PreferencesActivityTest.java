/*
 * Checks the settings screen for a user without premium. Each test stores show_ads as false, opens
 * PreferencesActivity, finds its SettingsFragment and drives preferences by calling their click
 * listeners directly. The tests cover the version summary, resetting tutorials, the ads switch
 * forced back on with a premium offer, and clearing dismissed news.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.TextView;

import com.eirmeapp.R;
import com.wooplr.spotlight.prefs.PreferencesManager;

import es.lormevik.premium.PremiumActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DismissedNewsPreferences;
import unnamed.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private PreferencesActivity activity;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        // A user without premium who had switched the ads off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_ads", false).commit();
        // show_ads was committed just above, so the fragment reads the stored false when it is
        // built.
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is the framework one, found through getFragmentManager rather than the
        // support manager.
        settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Preference preference(int keyRes) {
        return settings.findPreference(activity.getString(keyRes));
    }

    private static void click(Preference preference) {
        // Calling the listener skips the preference's own state change, so a test must set that
        // state itself first.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void showsVersionAndResetsTutorials() {
        assertEquals("v3.4.5", preference(R.string.preferences_app_version).getSummary());

        PreferencesManager tutorials = new PreferencesManager(activity);
        // setDisplayed marks a tutorial as seen; the reset preference must clear that mark.
        tutorials.setDisplayed("main_chart");
        click(preference(R.string.preference_show_tutorial));
        assertFalse(tutorials.isDisplayed("main_chart"));
    }

    @Test
    public void adsStayOnWithoutPremiumAndOfferPremium() {
        SwitchPreference ads = (SwitchPreference) preference(R.string.show_ads_preference_key);
        // The switch is checked although false was stored: without premium, it shows ads as on.
        assertTrue(ads.isChecked());

        ads.setChecked(false); // what the tap did before the listener runs
        click(ads);
        // The listener turns the switch back on and shows a premium offer.
        assertTrue(ads.isChecked());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(R.id.dialog_txtVw_message);
        assertEquals(activity.getString(R.string.premium_dialog_message_for_no_ads_feature), message.getText().toString());
        // The positive button leads to PremiumActivity once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showDismissedNewsClearsThem() {
        DismissedNewsPreferences dismissed = new DismissedNewsPreferences(activity);
        // Dismissed news is stored under the card's title; the preference removes it.
        dismissed.edit().putString("Nueva convocatoria EIR", "swiped").commit();
        click(preference(R.string.preference_show_dismissed_news));
        assertFalse(dismissed.contains("Nueva convocatoria EIR"));
    }
}
