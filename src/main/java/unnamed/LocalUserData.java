/*
 * Stores one user's name, email, score and rank in the private SharedPreferences file
 * "localUserData". Every getter reads straight from that file, and every write goes through apply.
 * saveUser copies a whole UserData into the same keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

public class LocalUserData extends UserData {

    public static final String TAG = "aay";

    SharedPreferences preferences;

    public LocalUserData(Context context) {
        preferences = context.getSharedPreferences("localUserData", Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        // Returns null until a name has been stored, and again after clearAll.
        return preferences.getString("name", null);
    }

    @Override
    public void setName(String name, @Nullable ResultCallback<String, String> callback) {
        Log.d(TAG, "Persisting name: " + name);
        preferences.edit().putString("name", name).apply();
        if (callback != null)
            callback.onSuccess(name);
    }

    @Override
    public String getEmail() {
        return preferences.getString("email", null);
    }

    public void setEmail(String email) {
        Log.d(TAG, "Persisting email: " + email);
        preferences.edit().putString("email", email).apply();
    }

    @Override
    public int getScore() {
        return preferences.getInt("score", 0);
    }

    @Override
    public void addScore(int score, @Nullable ResultCallback<Integer, Integer> callback) {
        // Read-modify-write on the stored score: with 10 stored and a score of 5, 15 is written.
        // apply updates the in-memory map at once, so the getScore() passed to the callback
        // already returns 15.
        int newScore = getScore() + score;
        Log.d(TAG, "Persisting score: " + newScore);
        setScore(newScore);
        if(callback != null)
            callback.onSuccess(getScore());
    }

    @Override
    public void setScore(int score) {
        preferences.edit().putInt("score", score).apply();
    }

    @Override
    public void setRank(int rank) {
        preferences.edit().putInt("rank", rank).apply();
    }

    @Override
    public int getRank() {
        return preferences.getInt("rank", 0);
    }

    /**
     * Copies the name, email and score; the stored rank is left as it was.
     */
    public void saveUser(UserData user) {
        Log.d(TAG, "Persisting local user");
        setName(user.getName(), null);
        setEmail(user.getEmail());
        setScore(user.getScore());
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
