/*
 * Drives the app's launch under Robolectric. The splash screen is set up, and the paused main
 * looper is advanced past the splash's delay. The intent the splash started is then used to build
 * the main screen, whose visible texts are gathered and printed. A local StorageServer supplies
 * the data, and both server addresses are written to the default shared preferences before any
 * activity reads them. The second test checks that pausing the splash holds back its start until
 * it is resumed, and that exactly one start follows.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eirmeapp.R;

import example.storage.ReportServerData;
import example.storage.StorageServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.ServerAddress;

/**
 * The README's start command: the launcher splash opens the main screen, whose texts are printed.
 * The report and news servers are the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void splashOpensMainScreen() throws Exception {
        // Background tasks run at once, so each has finished when the screen is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The server is stopped in the finally block, so a failing assertion does not leave it
        // running into the next test.
        StorageServer server = StorageServer.start();
        try {
            ReportServerData.put(server);
            // commit writes synchronously, so both keys already point at the one server when
            // setup() creates the splash.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(ServerAddress.STORAGE_KEY, server.address())
                    .putString(ServerAddress.REPORTS_KEY, server.address()).commit();

            ActivityController<Splash_activity> splash = Robolectric.buildActivity(Splash_activity.class).setup();
            // The main looper is paused, so the splash's delayed start runs only when the clock is
            // advanced. Two seconds is enough for the splash to have finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

            assertTrue(splash.get().isFinishing());
            // getNextStartedActivity hands back the intent the splash started and removes it from
            // the queue.
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(Main_activity.class.getName(), next.getComponent().getClassName());

            // The main screen is built from that same intent. The looper is idled afterwards so
            // posted work settles before the view tree is read.
            Main_activity main = Robolectric.buildActivity(Main_activity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            List<String> texts = new ArrayList<>();
            // Texts are read from the decor view, so the whole window is walked, not only the
            // content layout.
            collectTexts(main.getWindow().getDecorView(), texts);
            System.out.println("Main screen shows:\n  " + String.join("\n  ", texts));
            // The check compares against the string resource, so it holds in whatever language
            // that resource resolves to.
            assertTrue(texts.contains(main.getString(R.string.main_make_exam)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashLeftWithinItsDelayOpensTheMainScreenOnceBack() {
        ActivityController<Splash_activity> splash = Robolectric.buildActivity(Splash_activity.class).setup();
        // Pausing before the clock moves leaves the delayed start pending, so after 2 s nothing
        // has been started.
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Once the splash is resumed, a further 2 s lets the start happen.
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // Each read consumes the intent, so a null second read shows that exactly one start
        // followed the pause and resume.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Gathers the non-empty texts of shown TextViews in depth-first order, parents before their
     * children, appending to the given list.
     */
    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
