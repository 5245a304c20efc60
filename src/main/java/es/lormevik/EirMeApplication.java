/*
 * Process-wide start-up: Application.onCreate runs before any activity, so the database definition
 * reaches FlowManager before any screen starts.
 */
package es.lormevik;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import unnamed.DatabaseDefinition;

/**
 * The app's Application: sets up what every screen needs before the first one starts.
 */
public class EirMeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(new DatabaseDefinition(this));
    }
}
