package es.lormevik;

import android.app.Application;

/**
 * The app's Application: sets up what every screen needs before the first one starts.
 */
public class EirMeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
