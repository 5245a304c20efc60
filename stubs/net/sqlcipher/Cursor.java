// Stand-in for SQLCipher's net.sqlcipher.Cursor: the Android cursor type the stand-in returns.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
