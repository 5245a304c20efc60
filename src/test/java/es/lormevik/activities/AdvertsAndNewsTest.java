/*
 * Drives the main screen against a local StorageServer loaded with ReportServerData; before each
 * test the server starts and both server address preferences point at it. Each start() builds a
 * fresh Main_activity over the same app data, as a new launch would, and drains the main looper.
 * Tests can therefore launch, change the server's files and launch again to see what was cached,
 * dismissed or fetched late.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.interstitials.InterstitialActivity;

import example.storage.ReportServerData;
import example.storage.StorageServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.DismissedNewsPreferences;
import unnamed.NewsAdapter;
import unnamed.ServerAddress;

@RunWith(RobolectricTestRunner.class)
public class AdvertsAndNewsTest {

    private StorageServer server;

    @Before
    public void startServers() throws Exception {
        // Background tasks run at once, so each start has finished when it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StorageServer.start();
        ReportServerData.put(server);
        // commit writes synchronously, so the addresses are in place before any activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerAddress.STORAGE_KEY, server.address())
                .putString(ServerAddress.REPORTS_KEY, server.address()).commit();
    }

    @After
    public void stopServers() {
        server.stop();
    }

    private static Main_activity start() {
        // setup runs create, start and resume; the idle then runs the posted work, including the
        // results of the background tasks that ran inline.
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent startedInterstitial(Main_activity main) {
        Intent intent;
        // Each call takes the next recorded start off the queue, so the scan consumes them and
        // other started screens are dropped; null means none was an interstitial.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (InterstitialActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void interstitialShowsDownloadedImageUntilNotWantedAgain() {
        // With fresh server data, the first launch starts the interstitial.
        Intent intent = startedInterstitial(start());
        assertNotNull(intent);

        // Turned while shown: the advert is built again.
        InterstitialActivity advert = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().recreate().get();
        ImageView image = advert.findViewById(R.id.interstitial_advert_view);
        assertNotNull(image.getDrawable());

        // Moves the paused main looper's clock three seconds on, running delayed posts, before the
        // close tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        advert.findViewById(R.id.interstitial_close_view).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The close tap shows a dialog; its negative button turns further adverts down, and the
        // screen finishes.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(advert.isFinishing());

        // A later launch starts none, so the refusal is remembered.
        assertNull(startedInterstitial(start()));
    }

    @Test
    public void newsCardsTaggedEirStayHiddenOnceSwipedUntilSettingsBringThemBack() {
        RecyclerView news = start().findViewById(R.id.fm_wrapper_news);
        assertEquals(2, news.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = news.findViewHolderForAdapterPosition(0);
        assertEquals("Nueva convocatoria EIR", ((TextView) card.itemView.findViewById(R.id.tvTitle)).getText().toString());

        NewsAdapter adapter = (NewsAdapter) news.getAdapter();
        assertEquals(0, adapter.swipeCallback.getSwipeDirs(news, card));
        card.itemView.performClick(); // reading it lets it be swiped
        assertNotEquals(0, adapter.swipeCallback.getSwipeDirs(news, card));
        // onSwiped is called directly with LEFT instead of dragging the row.
        adapter.swipeCallback.onSwiped(card, ItemTouchHelper.LEFT);

        // A new launch shows one card, so the swipe was stored, not only removed from the adapter.
        news = start().findViewById(R.id.fm_wrapper_news);
        assertEquals(1, news.getAdapter().getItemCount());

        // Emptying the dismissed-news store, with commit before the next launch, brings the card
        // back.
        new DismissedNewsPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        news = start().findViewById(R.id.fm_wrapper_news);
        assertEquals(2, news.getAdapter().getItemCount());

        // An expanded card's row, reused for another article, shows it collapsed.
        card = news.findViewHolderForAdapterPosition(0);
        card.itemView.performClick();
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.tvGotoLink).getVisibility());
        ((NewsAdapter) news.getAdapter()).onBindViewHolder((NewsAdapter.NewsViewHolder) card, 1);
        // After position 1 is bound into the holder that still shows position 0 expanded, the row
        // must hide the link and return to three summary lines.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.tvGotoLink).getVisibility());
        assertEquals(3, ((TextView) card.itemView.findViewById(R.id.tvSummary)).getMaxLines());
    }

    @Test
    public void unreachableServersLeaveTheLastCopiesShown() {
        start();
        // The first launch stores copies; with the server down, the second launch still shows both
        // cards and the interstitial from them.
        server.stop();
        Main_activity main = start();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.fm_wrapper_news)).getAdapter().getItemCount());
        assertNotNull(startedInterstitial(main));
    }

    @Test
    public void advertsFileThatFailedIsFetchedAtTheNextStart() throws Exception {
        String later = "restclients/anuncios/nuevos.json";
        // The report points the adverts URL at a file the server does not have yet, so the first
        // launch's download fails; once the file exists, the second launch fetches it and stores
        // it as anuncios.json in the app's adverts directory.
        server.put(ReportServerData.REPORT_PATH, "{\"updated\": 1800000000000, \"URL_Ads\": \""
                + server.address() + later + "\"}");
        start();
        server.put(later, "[]");
        start();
        File adverts = new File(RuntimeEnvironment.getApplication().getDir("adverts", Context.MODE_PRIVATE), "anuncios.json");
        assertEquals("[]", new String(Files.readAllBytes(adverts.toPath())));
    }

    private static boolean updateNoticeShown() {
        // Looks through every dialog shown during the test for one still showing whose message
        // equals the update notice text.
        String notice = RuntimeEnvironment.getApplication().getString(R.string.aviso_actualizacion);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && notice.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reportWithHigherVersionCodeShowsUpdateNotice() {
        // Per the test's name, 2 is above the app's own version code; the mandatory code is 1.
        server.put(ReportServerData.REPORT_PATH, "{\"updated\": 1800000000000, \"URL_Ads\": \""
                + server.address() + ReportServerData.ADVERTS_PATH + "\", \"app_last_version_code\": 2,"
                + " \"app_last_mandatory_version_code\": 1}");
        start();
        assertFalse(updateNoticeShown()); // the report is read after the start's own check
        start();
        // The second launch checks against the report stored by the first.
        assertTrue(updateNoticeShown());
    }
}
