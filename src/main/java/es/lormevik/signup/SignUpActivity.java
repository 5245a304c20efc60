/*
 * Sign-up and sign-in screen built on the UserSession that AuthManager returns. Both buttons read
 * the email and password fields and hand a SessionCallback to the session; the callback toasts the
 * backend's message on failure, and on success stores a non-empty sign-up name and calls
 * onLoggedIn. onLoggedIn is also called straight from onCreate when a session already exists, and
 * it either finishes the activity or, for destiny 1, swaps the form for a ranking list that
 * UserQueries.loadLeaderboard fills.
 */
package es.lormevik.signup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eirmeapp.R;

import java.util.ArrayList;
import java.util.List;

import es.lormevik.activities.BaseActivity;
import unnamed.AuthManager;
import unnamed.DataListener;
import unnamed.RankingAdapter;
import unnamed.ResultCallback;
import unnamed.UserData;
import unnamed.UserQueries;
import unnamed.UserSession;

/**
 * Signs up or signs in a user who is not logged in. With the "Destiny" extra 1 the ranking is shown
 * once the user is logged in; otherwise the screen closes then.
 */
public class SignUpActivity extends BaseActivity {

    private UserSession userSession;
    private RankingAdapter rankingAdapter;
    /**
     * Read once from the "Destiny" extra; only 1 keeps the screen open after login, and any other
     * value, including the 0 used when extras are missing, closes it.
     */
    private int destiny;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setTitle(R.string.sign_up_title);

        Bundle extras = getIntent().getExtras();
        destiny = extras == null ? 0 : extras.getInt("Destiny");
        userSession = AuthManager.getInstance(this);

        RecyclerView ranking = (RecyclerView) findViewById(R.id.sign_up_ranking);
        ranking.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list can be attached before login; onLoggedIn replaces its items
        // when the leaderboard arrives.
        rankingAdapter = new RankingAdapter(new ArrayList<UserData>());
        ranking.setAdapter(rankingAdapter);

        // Final so the click listeners can read them; the text is taken at click time, not here.
        final EditText name = (EditText) findViewById(R.id.sign_up_name);
        final EditText email = (EditText) findViewById(R.id.sign_up_email);
        final EditText password = (EditText) findViewById(R.id.sign_up_password);

        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSession.signUp(email.getText().toString(), password.getText().toString(),
                        new SessionCallback(name.getText().toString()));
            }
        });
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in passes a null name, so SessionCallback.onSuccess leaves the stored name
                // alone.
                userSession.signIn(email.getText().toString(), password.getText().toString(),
                        new SessionCallback(null));
            }
        });

        // An existing session skips the form: with any destiny other than 1 the screen finishes
        // during onCreate.
        if (userSession.isLoggedIn())
            onLoggedIn();
    }

    private void onLoggedIn() {
        if (destiny != 1) {
            finish();
            return;
        }
        findViewById(R.id.sign_up_form).setVisibility(View.GONE);
        findViewById(R.id.sign_up_ranking).setVisibility(View.VISIBLE);
        new UserQueries().loadLeaderboard(new DataListener<String>() {
            @Override
            public void onError(String errorText) {
                Toast.makeText(SignUpActivity.this, errorText, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onListLoaded(List<UserData> list) {
                rankingAdapter.setItems(list);
            }
        });
    }

    /**
     * onSuccess is the success answer of the session, onFailure carries the backend's message.
     * A name given on sign-up is stored once the user is in.
     */
    private class SessionCallback implements ResultCallback<String, String> {

        private final String name;

        SessionCallback(String name) {
            this.name = name;
        }

        @Override
        public void onFailure(String errorMessage) {
            Toast.makeText(SignUpActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(String email) {
            // Null names from sign-in and empty names from a blank field are never passed to
            // setName.
            if (name != null && !name.isEmpty())
                userSession.getUserData().setName(name, null);
            onLoggedIn();
        }
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
