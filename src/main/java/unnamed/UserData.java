/*
 * Abstract contract for a user's name, email, score and rank. Changes to the name and score report
 * through an optional ResultCallback, while setScore is protected and writes without one.
 */
package unnamed;

import android.support.annotation.Nullable;

abstract public class UserData {

    public abstract String getName();

    public abstract void setName(String name, @Nullable ResultCallback<String, String> callback);

    public abstract String getEmail();

    public abstract int getScore();

    public abstract void addScore(int score, @Nullable ResultCallback<Integer, Integer> callback);

    protected abstract void setScore(int score);

    public abstract void setRank(int rank);

    public abstract int getRank();

}
