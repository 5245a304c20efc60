package unnamed;

import android.support.annotation.Nullable;

/**
 * signOut accepts null. getUserData returns whatever data the session currently holds.
 */
public interface UserSession  {

    boolean isLoggedIn();

    void signIn(String email, String password, ResultCallback<String, String> callback);

    void signUp(String email, String password, ResultCallback<String, String> callback);

    void signOut(@Nullable ResultCallback<String, String> callback);

    UserData getUserData();

}
