/*
 * Wraps the Backendless user service for login, registration, logout and the current-user check,
 * and keeps LocalUserData as a local copy of the signed-in user. signUp registers the user with
 * score 0 and then reuses signIn, so the same callback receives the login result. getUserData
 * combines the local copy, the remote user and a shared-preferences score store into a
 * SyncingUserData.
 */
package unnamed;

import android.content.Context;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

/**
 * The app's user session, kept by the backend's user service. Its callbacks answer onSuccess with
 * the user's email on success and onFailure with the backend's message on failure.
 */
public class AuthManager implements UserSession {

    private final Context context;
    private final LocalUserData localUserData;

    private AuthManager(Context context) {
        this.context = context;
        localUserData = new LocalUserData(context);
    }

    public static UserSession getInstance(Context context) {
        // Every call builds a new instance. The session state lives in the service's current user
        // and in the local data, not in this object.
        return new AuthManager(context.getApplicationContext());
    }

    @Override
    public boolean isLoggedIn() {
        // Makes no network call and relies on the user service's cached current user.
        return Backendless.UserService.CurrentUser() != null;
    }

    @Override
    public void signIn(String email, String password, final ResultCallback<String, String> callback) {
        Backendless.UserService.login(email, password, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser user) {
                // The user is saved locally before the callback runs, so code in onSuccess already
                // sees the new user in the local data.
                localUserData.saveUser(new BackendlessUserData(user));
                callback.onSuccess(user.getEmail());
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                callback.onFailure(fault.getMessage());
            }
        });
    }

    @Override
    public void signUp(final String email, final String password, final ResultCallback<String, String> callback) {
        BackendlessUser user = new BackendlessUser();
        user.setEmail(email);
        user.setPassword(password);
        user.setProperty("score", 0);
        Backendless.UserService.register(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser registered) {
                // Registration success is not reported by itself; a second login is made and only
                // its outcome reaches the callback. For example, if registration succeeds but this
                // login fails, the caller gets onFailure.
                signIn(email, password, callback);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                callback.onFailure(fault.getMessage());
            }
        });
    }

    /**
     * Logs the user out and forgets the local user data, then tells the callback, if any.
     */
    @Override
    public void signOut(final ResultCallback<String, String> callback) {
        // The email is read before logout because clearAll erases it in the success handler.
        final String email = localUserData.getEmail();
        Backendless.UserService.logout(new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void response) {
                localUserData.clearAll();
                if (callback != null)
                    callback.onSuccess(email);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                // After a failed logout the local user data is kept.
                if (callback != null)
                    callback.onFailure(fault.getMessage());
            }
        });
    }

    @Override
    public UserData getUserData() {
        BackendlessUser user = Backendless.UserService.CurrentUser();
        // With no current user the remote part is null, and the local data and score store are
        // still passed in.
        return new SyncingUserData(localUserData, user == null ? null : new BackendlessUserData(user),
                new SharedPrefScoreStore(context));
    }
}
