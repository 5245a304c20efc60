/*
 * Places a SettingsFragment into the shared activity_main layout's fragment_container and
 * overrides shouldShowBackArrow to true; unlike FavoritesActivity and HistoryActivity it goes
 * through getFragmentManager, because the support manager cannot take a framework fragment.
 */
package es.lormevik.activities;

import android.os.Bundle;

import com.eirmeapp.R;

import unnamed.SettingsFragment;

/**
 * Settings screen: hosts SettingsFragment below the toolbar, with a back arrow.
 */
public class PreferencesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // SettingsFragment is a framework fragment; after recreation it is restored on its own.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
