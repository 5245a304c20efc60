/*
 * Decides whether an advert is shown and what taps on it do, driving every visible change through
 * the view it was given. start() filters out adverts that lack an image or data, placement 1 for
 * non-premium users, and platform 2, by asking for an empty advert. onShow() locks the image and
 * close control and starts two one-shot timers that unlock them. Taps are dispatched on the
 * advert's numeric action code, and opting out stores a flag per advert id.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;

import es.lormevik.util.Advert;

import java.net.MalformedURLException;
import java.net.URL;

public class AdvertPresenter implements AdvertContract.Presenter {
    public static final String LOG_TAG = "zp";

    private final AdvertContract.View2 view;
    private final SharedPreferences preferences;

    private boolean premium;
    private int adIndex;
    private Advert advert;
    private Drawable image;


    public AdvertPresenter(AdvertContract.View2 view, SharedPreferences preferences, boolean premium, int adIndex, Advert ad, Drawable image) {
        this.view = view;
        this.preferences = preferences;
        this.premium = premium;
        this.adIndex = adIndex;
        this.advert = ad;
        this.image = image;

        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The first failing check wins; if all pass, nothing else happens until onShow() is
        // called.
        if(image == null){
            Log.d(LOG_TAG, "Advert closed because there was no image");
            view.showEmptyAdvert();
            return;
        }

        if(advert == null){
            Log.d(LOG_TAG, "Advert closed because it was null");
            view.showEmptyAdvert();
            return;
        }

        if(!premium && advert.placement == 1){
            Log.d(LOG_TAG, "AD Closed because premium");
            view.showEmptyAdvert();
            return;
        }

        if(advert.platform == 2){
            Log.d(LOG_TAG, "AD Closed because it was not for Android");
            view.showEmptyAdvert();
            return;
        }
    }

    @Override
    public void onShow() {
        // Both controls are locked before the timers are scheduled, so the image can be neither
        // tapped nor closed until each timer fires.
        view.setImageClickable(false);
        view.setCloseVisible(false);

        scheduleCloseReveal();
        scheduleImageClickable();
        view.showImage(image);
    }

    @Override
    public void onActionClick() {
        // Codes 1, 2, 3 and 6 only open the file. Code 4 opens the link and then the file. Code 5
        // opens a non-blank link, closes the advert, then opens the file. Other codes return
        // early: 101 to 104 open the file, and the rest show the empty advert first.
        switch(advert.action){
            case 1:
            case 2:
            case 3:
            case 6: break;
            case 4: openGotoUrl(); break;
            case 5: {
                if(advert.gotoUrl.trim().length() != 0) {
                    openGotoUrl();
                }

                view.closeAdvert();
                break;
            }
            default:{
                switch (advert.action){
                    case 101:
                    case 102:
                    case 103:
                    case 104: view.openFile(advert.getFileName()); return;
                }
                view.showEmptyAdvert();
                view.openFile(advert.getFileName());
                return;
            }
        }
        view.openFile(advert.getFileName());
    }

    private void openGotoUrl() {
        try {
            Uri uri = Uri.parse(advert.gotoUrl);
            // Throws if the link is not a valid URL
            new URL(uri.toString());

            view.openLink(uri);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            view.showEmptyAdvert();
        }
    }

    @Override
    public void onDismiss() {
        // Only action 5 closes the advert on dismiss; every other code shows the empty advert.
        if(advert.action == 5){
            view.closeAdvert();
        }else{
            view.showEmptyAdvert();
        }
    }

    @Override
    public void onDontShowAgain() {
        SharedPreferences.Editor editor =  preferences.edit();
        // For example, advert id 42 is stored as Dont_show_ad_42.
        editor.putBoolean("Dont_show_ad_" + String.valueOf(advert.id) , true);
        editor.apply();
    }

    private void scheduleCloseReveal(){
        // Placement 3 reveals the close control after 2 s, any other placement after 4 s.
        int millis = advert.placement == 3 ? 2000 : 4000;

        long millisInFuture         = millis;
        // With the interval equal to the total time, the timer acts as a single delay and only
        // onFinish does work.
        long countDownInterval      = millis;

        new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                view.setCloseVisible(true);
            }
        }.start();
    }

    private void scheduleImageClickable(){
        // Placement 3 enables taps after 1.2 s, others after 0.8 s, so taps always unlock before
        // the close control appears.
        int millis = advert.placement == 3 ? 1200 : 800;

        long millisInFuture         = millis;
        long countDownInterval      = millis;

        new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                view.setImageClickable(true);
            }
        }.start();
    }
}
