/*
 * The home screen of the app. On creation it starts a DatabaseUpgradeTask, adds MainFragment once,
 * may prompt for a rating, checks stored version codes for an update dialog and starts
 * SyncService. When the upgrade task finishes it calls onUpdateComplete, which starts
 * AdsDownloadTask. That task's onAdsUpdated callback may then open an interstitial, so adverts are
 * fetched only after the database step. Public static fields hold state shared with other classes.
 * The options handler routes debug actions to helper methods below.
 */
package es.lormevik.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.eirmeapp.R;

import es.lormevik.data.tools.SyncService;
import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.util.Advert;

import unnamed.AdsCallback;
import unnamed.AdsDownloadTask;
import unnamed.AdvertManager;
import unnamed.AppRater;
import unnamed.AppUtils;
import unnamed.DatabaseUpgradeTask;
import unnamed.MainFragment;
import unnamed.PremiumManager;
import unnamed.SampleDataInserter;

public class Main_activity extends BaseActivity implements AdsCallback {
    static final String TAG = "Main_activity";

    public static int launchCount;

    public static boolean dataLoaded;

    public static ProgressDialog progressDialog;

    // Measured by AppUtils.loadStatusBarHeight, in pixels.
    public static int statusBarHeight;

    // Set when the questions database could not be copied; DatabaseUpgradeTask then relaunches.
    public static boolean restartNeeded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The activity is passed both as context and as the callback whose onUpdateComplete starts
        // the advert download.
        new DatabaseUpgradeTask(this, this).execute();

        if (savedInstanceState == null) {  //solo crear fragment en la 1º vez que se abre la activity
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MainFragment(), null)
                    .commit();
        }

        AppRater.promptRating(this);

        checkAppUpdate();
        startService(new Intent(this, SyncService.class));
    }


    @Override
    public void onResume() {
        super.onResume();

        // The drawer is not null here because this class returns false from shouldShowBackArrow,
        // so setContentView in onCreate built it. The home item is re-highlighted each time the
        // screen returns from another one.
        drawer.setSelection(R.id.menu_item_main);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The status bar height is re-measured every time the screen is paused.
        AppUtils.loadStatusBarHeight(this, this);
    }


    /**
     * Every item, handled or not, returns false and super is never called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_debug_populate_database:
                populateDatabase();
                break;

            case R.id.action_menu_debug_consume_purchased_item:
                consumePurchasedItem();
                break;

            case R.id.action_menu_debug_toggle_premium:
                toggleDebugPremium();
                break;

            case R.id.action_menu_debug_populate_database_with_questions:
                populateDatabaseWithQuestions();
                break;

            case R.id.action_menu_debug_test_feature:
                testFeature();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Explicit false keeps the drawer on the home screen regardless of isPremiumScreen.
     */
    @Override
    public boolean shouldShowBackArrow() {
        return false;
    }

    private void showInterstitial() {
        Advert advert = AdvertManager.getInstance().pickAdvert(3);
        if (advert != null) {
            // Per-advert opt-out preference, keyed by the advert id. With a default of false, an
            // advert is shown unless that flag was stored as true.
            boolean dontShowAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Dont_show_ad_" + advert.id, false);
            if (dontShowAd == false) {
                Intent intent = new Intent(this, InterstitialActivity.class);
                intent.putExtra("Advert", advert);
                intent.putExtra("calling-activity", 1004);
                startActivity(intent);
            }
        }
    }

    /**
     * Compares the installed versionCode with two codes stored in preferences. For example, with
     * installed 41, last 43 and mandatory 42, both values exceed 41, so the mandatory message is
     * shown. With mandatory 40, the plain message is shown. Stored defaults of 0 never exceed a
     * real version code, so no dialog appears until those preferences are written.
     */
    private void checkAppUpdate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Fallback used only if the package lookup throws.
        int currentAppVersionCode = 1000;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentAppVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int lastAppVersionCode = preferences.getInt("app_last_version_code", 0);
        int lastAppMandatoryVersionCode = preferences.getInt("app_last_mandatory_version_code", 0);
        if (lastAppVersionCode > currentAppVersionCode) {
            //Show app update notification
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.aviso_actualizacion);
            // A second setMessage replaces the first, so the mandatory text wins whenever both
            // codes are newer.
            if (lastAppMandatoryVersionCode > currentAppVersionCode) {
                alertDialogBuilder.setMessage(R.string.aviso_actualizacion_obligatoria);
            }
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the store page by ACTION_VIEW. ActivityNotFoundException is caught for
                    // devices with no app that can handle the link.
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Cancel only dismisses the dialog, even when the update is marked mandatory.
            alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Called by DatabaseUpgradeTask once the upgrade has finished.
     */
    public void onUpdateComplete() {
        loadAdverts();
    }

    public void loadAdverts() {
        Log.d(TAG, "Inicializando Reporte");
        new AdsDownloadTask(this, this).execute();
    }

    @Override
    public void onAdsUpdated() {
        showInterstitial();
    }


//********************** Metodos debug **********************

    public void toggleDebugPremium() {
        // The override is flipped against the current isPremium value. A real purchaser who is
        // already premium therefore gets the override set to false.
        final PremiumManager presets = PremiumManager.getInstance(this);
        Boolean wasPremium = presets.isPremium();
        presets.setPremiumOverride(!wasPremium);

        Toast.makeText(this, !wasPremium ? "You are premium by forcing in debug mode" : "You are no longer forced premium but can be premium by real purchases", Toast.LENGTH_SHORT).show();
    }

    public void populateDatabase() {
        SampleDataInserter.insertTestExams();

    }

    public void populateDatabaseWithQuestions() {
        SampleDataInserter.insertSampleExams(this);
    }

    private void consumePurchasedItem() {
    }

    public void testFeature() {
    }
//********************** Fin Metodos debug **********************


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
