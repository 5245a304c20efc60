/*
 * Singleton that parses the adverts report JSON into a Config and compares its updated stamp with
 * the one stored in default SharedPreferences. processConfig must run first; recordReportVersion
 * then stores that report's stamp, so the next report with the same stamp yields hasReportUpdated
 * false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the adverts report: where the adverts file is, when the report last changed, and the
 * app's last and last mandatory version codes (kept for Main_activity's update notice).
 */
public class AdsConfigManager {

    public static class Config {
        public String URL_Ads;
        public long updated;
    }

    private static AdsConfigManager instance;

    private Config config = new Config();
    private boolean reportUpdated;

    public static synchronized AdsConfigManager getInstance() {
        if (instance == null) {
            instance = new AdsConfigManager();
        }
        return instance;
    }

    /**
     * getString and getLong throw JSONException when URL_Ads or updated is missing; that happens
     * before any field changes, so the previous config and flag stay.
     */
    public synchronized void processConfig(String json, Context context) throws JSONException {
        JSONObject report = new JSONObject(json);
        Config newConfig = new Config();
        newConfig.URL_Ads = report.getString("URL_Ads");
        newConfig.updated = report.getLong("updated");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored the default 0 is compared, so the first report with a non-zero stamp
        // counts as updated.
        reportUpdated = preferences.getLong("ads_report_updated", 0) != newConfig.updated;
        preferences.edit()
                .putInt("app_last_version_code", report.optInt("app_last_version_code"))
                .putInt("app_last_mandatory_version_code", report.optInt("app_last_mandatory_version_code"))
                .apply();
        config = newConfig;
    }

    /** Records the last processed report as handled, once its adverts file has arrived. */
    public synchronized void recordReportVersion(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("ads_report_updated", config.updated).apply();
    }

    /** Whether the last processed report differs from the last one whose adverts file arrived. */
    public synchronized boolean hasReportUpdated() {
        return reportUpdated;
    }

    public synchronized Config getConfig() {
        return config;
    }
}
