/*
 * Exercises `AuthManager` as a `UserSession`. One test covers sign-up, score accumulation,
 * leaderboard order, logout and sign-in again. Another checks that the main screen's ranking
 * preview caps at five users and opens the full ranking. The last logs out from the settings
 * screen and checks that a name can still be set afterwards. Callbacks are captured by `Answer`,
 * and the leaderboard is read through `UserQueries`.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eirmeapp.R;

import es.lormevik.activities.Main_activity;
import es.lormevik.activities.PreferencesActivity;
import es.lormevik.signup.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    /** Records which answer a session callback gave. */
    static class Answer implements ResultCallback<String, String> {
        /**
         * Only the field of the branch that ran is set, and the other stays null. This lets tests
         * assert on success or failure separately.
         */
        String success, failure;

        @Override
        public void onFailure(String message) {
            failure = message;
        }

        @Override
        public void onSuccess(String message) {
            success = message;
        }
    }

    /**
     * The result is read right after `loadLeaderboard` returns, so the listener must be called
     * before that. Any error fails the test through the thrown `AssertionError`.
     */
    static List<UserData> leaderboard() {
        final List<UserData> users = new ArrayList<>();
        new UserQueries().loadLeaderboard(new DataListener<String>() {
            @Override
            public void onError(String errorText) {
                throw new AssertionError(errorText);
            }

            @Override
            public void onListLoaded(List<UserData> list) {
                users.addAll(list);
            }
        });
        return users;
    }

    @Test
    public void signedUpUserScoresAccumulateInRankingAndLogoutForgetsThem() {
        UserSession session = AuthManager.getInstance(RuntimeEnvironment.getApplication());
        Answer answer = new Answer();
        session.signUp("ranked@eir.es", "secret", answer);
        assertEquals("ranked@eir.es", answer.success);
        assertTrue(session.isLoggedIn());

        // As QuestionFragment.openScoringScreen submits a finished exam's score.
        session.getUserData().addScore(1000037, null);
        session.getUserData().addScore(5, null);
        // Scores add up: 1000037 + 5 = 1000042. The large first score puts this user above any
        // others in the ranking.
        assertEquals(1000042, session.getUserData().getScore());
        // While a user is logged in, scores go to the account, so the device-local score store
        // stays at 0.
        assertEquals(0, new SharedPrefScoreStore(RuntimeEnvironment.getApplication()).getScore());

        List<UserData> users = leaderboard();
        UserData ranked = users.get(0);
        assertEquals("ranked@eir.es", ranked.getEmail());
        assertEquals(1000042, ranked.getScore());
        // Rank is 1-based, and the first list entry holds rank 1.
        assertEquals(1, ranked.getRank());
        // The whole leaderboard must be sorted by score, highest first.
        for (int i = 1; i < users.size(); i++)
            assertTrue(users.get(i - 1).getScore() >= users.get(i).getScore());

        session.signOut(null);

        Answer signIn = new Answer();
        // A wrong password reports a failure and leaves the session logged out.
        session.signIn("ranked@eir.es", "wrong", signIn);
        assertNotNull(signIn.failure);
        assertFalse(session.isLoggedIn());
        session.signIn("ranked@eir.es", "secret", signIn);
        // Signing in again restores the account's accumulated score.
        assertEquals(1000042, session.getUserData().getScore());
    }

    @Test
    public void mainScreenShowsAtMostFiveRankedUsersAndOpensTheRanking() {
        UserSession session = AuthManager.getInstance(RuntimeEnvironment.getApplication());
        // Six users are created with scores 1 to 6, one more than the preview shows. Each
        // `addScore` goes to the user signed up last.
        for (int i = 1; i <= 6; i++) {
            session.signUp("top" + i + "@eir.es", "secret", new Answer());
            session.getUserData().addScore(i, null);
        }
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();

        RecyclerView ranking = main.findViewById(R.id.rv_ranking);
        // Only five of the six users fit in the preview.
        assertEquals(5, ranking.getAdapter().getItemCount());
        View top = main.findViewById(R.id.fm_wrapper_top_ranking);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());
        // The ranking screen is opened with `Destiny` set to 1, the same extra that
        // `SignUpActivityTest` uses.
        assertEquals(1, opened.getIntExtra("Destiny", 0));
    }

    @Test
    public void settingsLogoutEndsTheSession() {
        UserSession session = AuthManager.getInstance(RuntimeEnvironment.getApplication());
        session.signUp("leaving@eir.es", "secret", new Answer());
        // Left and come back to: the account shows once.
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().pause().resume().get();
        // Idling lets the settings fragment finish attaching before its preferences are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Preference logout = ((SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container))
                .findPreference(activity.getString(R.string.preference_logout));
        // The exact summary shows that the account line is written once, not appended again when
        // the screen resumes.
        assertEquals("Cuenta: leaving@eir.es", logout.getSummary().toString());

        // The listener is called directly rather than through a click.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        assertEquals("Ya no est\u00e1s logueado/a", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        // Logging out also clears the email held by the session's user data.
        assertNull(session.getUserData().getEmail());

        // Logged out, a name is kept on this device.
        Answer named = new Answer();
        // With no session, `setName` still succeeds and keeps the name on this device.
        session.getUserData().setName("Ana", named);
        assertEquals("Ana", named.success);
        assertEquals("Ana", session.getUserData().getName());
    }
}
