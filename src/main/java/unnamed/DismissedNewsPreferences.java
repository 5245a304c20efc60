/*
 * Wraps the private preference file dismissedTrackedNewsPrefs behind the SharedPreferences
 * interface. Each read and edit() is forwarded to it, so callers can treat it like any other
 * preferences object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class DismissedNewsPreferences implements SharedPreferences {

    SharedPreferences preferences;

    /**
     * Every instance opens the same named file, so separate instances see and change the same
     * data.
     */
    public DismissedNewsPreferences(Context context){
        preferences = context.getSharedPreferences("dismissedTrackedNewsPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * The editor belongs to the underlying file, so clear().apply() on it removes every stored
     * dismissal.
     */
    @Override
    public Editor edit() {
        return preferences.edit();
    }

    /**
     * Listeners are neither stored nor forwarded, so no change callback is delivered through this
     * wrapper.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }
}
