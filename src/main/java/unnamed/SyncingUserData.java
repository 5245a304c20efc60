/*
 * Combines a local UserData with an optional remote one. Reads come only from the local copy,
 * while changes to the name and score go to the remote first when there is one. Score increments
 * that have not reached the remote are summed in a ScoreStore and sent as one amount, which is
 * cleared only after the remote confirms it.
 */
package unnamed;

public class SyncingUserData extends UserData {

    private UserData localData;
    private UserData remoteData;
    private boolean hasRemote = false;
    private ScoreStore unsyncedScoreStore;

    public SyncingUserData(UserData localData, UserData remoteData, ScoreStore unsyncedScoreStore) {
        this.localData = localData;
        this.remoteData = remoteData;
        // A null remote puts every write method into local-only mode.
        if(remoteData != null)
            hasRemote = true;
        this.unsyncedScoreStore = unsyncedScoreStore;
    }

    @Override
    public String getName() {
        return localData.getName();
    }

    @Override
    public void setName(String name, ResultCallback<String, String> callback) {
        // With no remote, the name is stored locally and the callback hears it from there.
        if (hasRemote) {
            remoteData.setName(name, new ResultCallback<String, String>() {
                @Override
                public void onSuccess(String changedName) {
                    // The local copy changes only after the remote accepts the name, so a remote
                    // failure leaves the local name as it was.
                    localData.setName(name, null);
                    if (callback != null)
                        callback.onSuccess(name);
                }

                @Override
                public void onFailure(String result) {
                    if (callback != null)
                        callback.onFailure(result);
                }
            });
        } else {
            localData.setName(name, callback);
        }

    }

    @Override
    public String getEmail() {
        return localData.getEmail();
    }

    @Override
    public int getScore() {
        return localData.getScore();
    }

    @Override
    public void addScore(int score, ResultCallback<Integer, Integer> callback) {
        // The local score rises at once, whether or not the remote call later succeeds.
        localData.addScore(score, null);
        unsyncedScoreStore.addScore(score);
        // The remote receives unsyncedScoreStore's value after this increment is added, not the
        // increment alone.
        int pendingScore = unsyncedScoreStore.getScore();
        // With no remote, the callback is never invoked.
        if (hasRemote) {
            // Example: 5 left over from a failed sync plus 3 now makes the store 8 and raises the
            // local score by 3, and 8 is sent; on success the store goes back to 0.
            remoteData.addScore(pendingScore, new ResultCallback<Integer, Integer>() {
                @Override
                public void onSuccess(Integer total) {
                    unsyncedScoreStore.resetScore();
                    // The total returned by the remote overwrites the local score.
                    localData.setScore(total.intValue());
                    if (callback != null) {
                        callback.onSuccess(total);
                    }
                }

                @Override
                public void onFailure(Integer total) {
                    if (callback != null) {
                        callback.onFailure(total);
                    }
                }
            });
        }
    }

    @Override
    public void setScore(int score) {
        localData.setScore(score);
        if (remoteData != null)
            remoteData.setScore(score);
    }

    @Override
    public void setRank(int rank) {
        // Rank is kept only locally and is never sent to the remote.
        localData.setRank(rank);
    }

    @Override
    public int getRank() {
        return localData.getRank();
    }
}
