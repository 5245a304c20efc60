/*
 * Adapts a BackendlessUser to UserData. Getters read the user's properties. Every setter first
 * changes the property in memory, then sends the whole user through update, which runs an optional
 * follow-up only when the backend accepts. The rank is held only locally and is never sent.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.util.Log;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

/**
 * A user as the backend holds it. Changes are sent to the backend; the callback gets onSuccess
 * with the stored value once it answers. A fault is only logged, so a score not yet added stays
 * counted in SyncingUserData's store.
 */
public class BackendlessUserData extends UserData {

    public static final String TAG = "BackendlessUserData";

    private final BackendlessUser user;
    /**
     * Kept only in memory and set from outside, not read from the user's properties.
     */
    private int rank;

    public BackendlessUserData(BackendlessUser user) {
        this.user = user;
    }

    @Override
    public String getName() {
        return (String) user.getProperty("name");
    }

    @Override
    public void setName(String name, @Nullable final ResultCallback<String, String> callback) {
        user.setProperty("name", name);
        update(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(getName());
            }
        });
    }

    @Override
    public String getEmail() {
        return user.getEmail();
    }

    @Override
    public int getScore() {
        Object score = user.getProperty("score");
        // A missing score counts as 0, and any Number type the backend returns is truncated to
        // int.
        return score == null ? 0 : ((Number) score).intValue();
    }

    @Override
    public void addScore(int score, @Nullable final ResultCallback<Integer, Integer> callback) {
        // The new total is built from the in-memory value: a stored 40 plus 5 sets 45 before the
        // backend answers, and a failed update still leaves 45 in memory.
        user.setProperty("score", getScore() + score);
        update(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(getScore());
            }
        });
    }

    @Override
    protected void setScore(int score) {
        user.setProperty("score", score);
        // No follow-up is passed, so the outcome of this update is seen only through the logged
        // fault.
        update(null);
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int getRank() {
        return rank;
    }

    private void update(@Nullable final Runnable onStored) {
        Backendless.UserService.update(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
                if (onStored != null)
                    onStored.run();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                Log.w(TAG, "User update error: " + fault.getMessage());
            }
        });
    }
}
