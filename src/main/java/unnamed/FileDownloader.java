/*
 * Fetches an HTTP body into a file through a temporary ".part" file, so a failed download leaves
 * the target file as it was. It also reads a whole stream into a UTF-8 string. Both use the same 8
 * KB copy loop, and both close their streams in finally blocks.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP and reads streams as text.
 */
public class FileDownloader {

  static final String TAG = "FileDownloader";

  /**
   * Writes the body of the URL into file, through a temporary file beside it that replaces file only
   * once complete. Returns false, leaving file as it was, when the request fails or the answer is not
   * 200.
   */
  public boolean downloadToFile(URL url, File file) {
    HttpURLConnection connection = null;
    // The temporary file sits in the same folder, so the final renameTo stays on one file system.
    File partial = new File(file.getPath() + ".part");
    try {
      connection = (HttpURLConnection) url.openConnection();
      // Waits at most 15 s to connect and 30 s between reads; a timeout arrives as an IOException
      // and is handled below.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      // The first getResponseCode() call sends the request; any status other than 200, a redirect
      // included, returns false before anything is written.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        Log.w(TAG, "Download of " + url + " answered " + connection.getResponseCode());
        return false;
      }
      InputStream input = connection.getInputStream();
      OutputStream output = new FileOutputStream(partial);
      try {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = input.read(buffer)) != -1) {
          output.write(buffer, 0, length);
        }
      } finally {
        // Both streams are closed even if a read or write throws; the exception then reaches the
        // catch below.
        output.close();
        input.close();
      }
      // The result is the rename's own result; if it fails, the ".part" file stays behind.
      return partial.renameTo(file);
    } catch (IOException e) {
      Log.w(TAG, "Download of " + url + " failed: " + e.getMessage());
      // Removes whatever part was written before the failure.
      partial.delete();
      return false;
    } finally {
      if (connection != null) {
        // The connection is always released, on success, on a non-200 answer and on failure.
        connection.disconnect();
      }
    }
  }

  /**
   * Reads the whole stream as UTF-8 text and closes it.
   */
  public String readStream(InputStream input) throws IOException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int length;
      // All bytes are collected before decoding, so a character split across two reads still
      // decodes correctly. The whole body is held in memory.
      while ((length = input.read(buffer)) != -1) {
        bytes.write(buffer, 0, length);
      }
      return bytes.toString("UTF-8");
    } finally {
      input.close();
    }
  }
}
