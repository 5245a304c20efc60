/*
 * Full-screen host for an interstitial advert. It places an InterstitialFragment, loads the
 * advert's image from app-private storage, logs the view to analytics, and hands the fragment,
 * preferences, image and calling code to an AdvertPresenter. Back presses and navigation are
 * turned off, so leaving the screen is left to the fragment's actions.
 */
package es.lormevik.interstitials;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.eirmeapp.R;

import es.lormevik.activities.BaseActivity;
import es.lormevik.util.Advert;

import java.io.File;
import java.io.FileInputStream;

import unnamed.Analytics;
import unnamed.AdvertPresenter;

public class InterstitialActivity extends BaseActivity {

    private static final String logTag = "InterstitialActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);

        InterstitialFragment fragment = (InterstitialFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // After a configuration change the fragment manager restores the previous fragment, so a
        // new one is added only when none is found. Adding one every time would stack two
        // fragments in the container.
        if(fragment == null) {
            fragment = InterstitialFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, null).commit();
        }

        Bundle bundle = getIntent().getExtras();
        int callingActivity = getIntent().getIntExtra("calling-activity", 0);

        // The Advert extra is required, because its file name is used below outside the try block.
        Advert advert = bundle.getParcelable("Advert");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Drawable imageDrawable = null;

        // Any failure, such as a missing file, is printed and leaves imageDrawable null, and that
        // null is still passed to the presenter. DENSITY_DEFAULT makes the image scale as if it
        // were a baseline-density resource.
        try {
            File advertsDirectory = getDir("adverts", MODE_PRIVATE);
            File f=new File(advertsDirectory, advert.getFileName());
            TypedValue value = new TypedValue();
            value.density = TypedValue.DENSITY_DEFAULT;
            FileInputStream inputStream = new FileInputStream(f);
            imageDrawable = Drawable.createFromResourceStream(getResources(), value, inputStream, "");
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Analytics.logEvent(this, "Anuncio", "ver", String.valueOf(advert.getFileName()), 1);
        Analytics.trackEvent(this, "Ad", "Ad_showed", String.valueOf(advert.getFileName()), 1);

        boolean showAds = preferences.getBoolean(getString(R.string.show_ads_preference_key), true);
        // InterstitialFragment.onActivityCreated calls presenter.start(). That runs after this
        // method returns and after this constructor.
        new AdvertPresenter(fragment, preferences, showAds, callingActivity, advert, imageDrawable);
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the advert is shown
    }
}
