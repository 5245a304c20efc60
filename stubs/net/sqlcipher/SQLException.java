// Stand-in for SQLCipher's net.sqlcipher.SQLException (SQLCipher's native library runs on Android
// only). Thrown by the stand-in's database calls in place of android.database.SQLException.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
