/*
 * Thin host screen that inflates the shared activity_main layout and places a FavoritesFragment
 * into its fragment_container, where the actual listing happens; returning true from
 * shouldShowBackArrow is the only BaseActivity hook it overrides.
 */
package es.lormevik.activities;

import android.os.Bundle;

import com.eirmeapp.R;

import unnamed.FavoritesFragment;

/**
 * Lists the favourite questions; opened from the drawer.
 */
public class FavoritesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FavoritesFragment(), null)
                    .commit();
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
