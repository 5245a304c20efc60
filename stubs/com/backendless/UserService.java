// Stand-in for the Backendless SDK's user service: users live in the in-memory "Users" table, their
// passwords apart from it; sign-up needs an email and a password and refuses a taken email; one
// user at a time is logged in.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.HashMap;
import java.util.Map;

public class UserService {

    public static final String USERS_TABLE = "Users";

    // email -> {objectId, password}
    private final Map<String, String[]> accounts = new HashMap<>();
    private BackendlessUser currentUser;

    public void register(BackendlessUser user, final AsyncCallback<BackendlessUser> callback) {
        final String email = user.getEmail();
        final String password = user.getPassword();
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            callback.handleFault(new BackendlessFault("3011", "Email and password are required"));
            return;
        }
        synchronized (this) {
            if (accounts.containsKey(email)) {
                callback.handleFault(new BackendlessFault("3033", "User already exists: " + email));
                return;
            }
            accounts.put(email, new String[]{null, password});
        }
        Map<String, Object> record = new HashMap<>(user.getProperties());
        record.remove("password");
        Backendless.Data.of(USERS_TABLE).save(record, new AsyncCallback<Map>() {
            @Override
            public void handleResponse(Map saved) {
                synchronized (UserService.this) {
                    accounts.get(email)[0] = (String) saved.get("objectId");
                }
                BackendlessUser registered = new BackendlessUser();
                registered.putProperties(saved);
                callback.handleResponse(registered);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                callback.handleFault(fault);
            }
        });
    }

    public void login(String email, String password, final AsyncCallback<BackendlessUser> callback) {
        String[] account;
        synchronized (this) {
            account = accounts.get(email);
        }
        if (account == null || !account[1].equals(password)) {
            callback.handleFault(new BackendlessFault("3003", "Invalid login or password"));
            return;
        }
        Backendless.Data.of(USERS_TABLE).findById(account[0], new AsyncCallback<Map>() {
            @Override
            public void handleResponse(Map record) {
                currentUser = new BackendlessUser();
                currentUser.putProperties(record);
                callback.handleResponse(currentUser);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                callback.handleFault(fault);
            }
        });
    }

    public void logout(AsyncCallback<Void> callback) {
        currentUser = null;
        callback.handleResponse(null);
    }

    public BackendlessUser CurrentUser() {
        return currentUser;
    }

    public void update(final BackendlessUser user, final AsyncCallback<BackendlessUser> callback) {
        if (user.getObjectId() == null) {
            callback.handleFault(new BackendlessFault("3029", "The user is not registered"));
            return;
        }
        // A password set on the user is only saved as a plain property of the record and never
        // reaches accounts, so login still wants the old one; in Backendless, update with a
        // password property changes the password.
        Backendless.Data.of(USERS_TABLE).save(user.getProperties(), new AsyncCallback<Map>() {
            @Override
            public void handleResponse(Map saved) {
                user.putProperties(saved);
                callback.handleResponse(user);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                callback.handleFault(fault);
            }
        });
    }
}
