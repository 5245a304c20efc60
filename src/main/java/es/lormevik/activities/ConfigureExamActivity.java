/*
 * Hosts ExamSettings_fragment in fragment_container under a back-arrow toolbar rather than the
 * drawer. The fragment is added only on first creation, because after recreation the fragment
 * manager restores it.
 */
package es.lormevik.activities;

import android.os.Bundle;

import com.eirmeapp.R;

import es.lormevik.fragments.ExamSettings_fragment;
import es.lormevik.util.ConfExam;

public class ConfigureExamActivity extends BaseActivity {

    private ConfExam confExam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        confExam = new ConfExam();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ExamSettings_fragment(), null)
                    .commit();
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
