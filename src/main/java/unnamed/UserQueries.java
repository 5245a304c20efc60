/*
 * Fetches users from the backend's Users table asynchronously and reports the result to a
 * DataListener from the callback.
 */
package unnamed;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Queries on the backend's users.
 */
public class UserQueries {

    /**
     * Gives the listener every user, highest score first, each with its rank (1 for the first), or
     * onError with the backend's message when the query fails.
     */
    public void loadLeaderboard(final DataListener<String> listener) {
        // The server sorts the users; ranks are then numbered in the order they are received.
        DataQueryBuilder query = DataQueryBuilder.create().setSortBy("score DESC");
        Backendless.Data.of("Users").find(query, new AsyncCallback<List<Map>>() {
            @Override
            public void handleResponse(List<Map> records) {
                List<UserData> users = new ArrayList<>();
                for (Map record : records) {
                    BackendlessUser user = new BackendlessUser();
                    // Each record's map is put into a new BackendlessUser so that
                    // BackendlessUserData can wrap it.
                    user.putProperties(record);
                    UserData data = new BackendlessUserData(user);
                    // The rank is the list size plus one, so the third record gets 3, and equal
                    // scores still get different ranks.
                    data.setRank(users.size() + 1);
                    users.add(data);
                }
                listener.onListLoaded(users);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                listener.onError(fault.getMessage());
            }
        });
    }
}
