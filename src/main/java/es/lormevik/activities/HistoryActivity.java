/*
 * Inflates activity_main and drops a HistoryFragment into fragment_container, which owns the tabs
 * and the exam data; the activity itself keeps no state and only overrides shouldShowBackArrow,
 * returning true, for BaseActivity.
 */
package es.lormevik.activities;

import android.os.Bundle;

import com.eirmeapp.R;

import unnamed.HistoryFragment;

/**
 * Shows the stored exams in two tabs, started and finished; opened from the drawer.
 */
public class HistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HistoryFragment(), null)
                    .commit();
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
