// Stand-in for the Backendless SDK (a cloud backend that cannot be had): an in-memory backend
// holding its tables and users for the life of the process. Answers are given on the caller's thread.
package com.backendless;

public final class Backendless {

    public static final Persistence Data = new Persistence();
    public static final UserService UserService = new UserService();

    private Backendless() {
    }
}
