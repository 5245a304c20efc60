/*
 * Shows an exam's results: it reads a ConfExam parcelable and a calling-activity code from the
 * intent extras and passes both to ScoringExamFragment, under a back-arrow toolbar.
 */
package es.lormevik.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import com.eirmeapp.R;

import es.lormevik.fragments.ScoringExamFragment;
import es.lormevik.util.ConfExam;

public class ScoringExamActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring_exam);

        Bundle extras = getIntent().getExtras();

        ConfExam confExam =extras.getParcelable("ConfExam");
        int origenActivity= extras.getInt("calling-activity");

        // The fragment is built on every creation but added only the first time. After recreation,
        // the instance restored by the fragment manager is the one shown.
        ScoringExamFragment fragment=ScoringExamFragment.newInstance(confExam, origenActivity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, null)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        preferences.getBoolean(getString(R.string.show_ads_preference_key), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The info action only logs and consumes the click. TAG here is BaseActivity's
            // package-level constant, so the log line appears under that tag.
            case R.id.action_show_info:

                Log.d(TAG, "action clicked");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }

}
