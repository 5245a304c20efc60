// Stand-in for the storage, report and news servers the app downloads from (they cannot be had):
// a small HTTP file server on 127.0.0.1, port chosen at start, serving files it builds from its own
// data. At start it builds the questions database from questions.sql (beside this file) and the
// status file computed from it; other files are added with put(). Runs under Robolectric (the
// database is built with Android's SQLite).
package example.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class StorageServer {

    public static final String DATABASE_PATH = "questionsdb/app/imagenes_compr_01";
    public static final String STATUS_PATH = "questionsdb/app/ddbb_status.txt";
    static final File SCRIPT = new File("stubs/example/storage/questions.sql");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    /**
     * Builds the questions database and its status file, and starts serving them at
     * address() + DATABASE_PATH and address() + STATUS_PATH.
     */
    public static StorageServer start() throws IOException {
        StorageServer storage = new StorageServer();
        storage.putQuestionsDatabase(buildDatabase(SCRIPT));
        storage.server.start();
        return storage;
    }

    private StorageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
    }

    /** Base address, ending in "/", that the app's server settings are pointed at. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves body at address() + path (path without a leading "/"), replacing what was there. */
    public void put(String path, byte[] body) {
        files.put(path, body);
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] get(String path) {
        return files.get(path);
    }

    /** Serves the database file and a status file computed from it. */
    public void putQuestionsDatabase(File database) throws IOException {
        byte[] bytes = Files.readAllBytes(database.toPath());
        CRC32 crc = new CRC32();
        crc.update(bytes);
        long now = System.currentTimeMillis();
        put(DATABASE_PATH, bytes);
        put(STATUS_PATH, now + "\n" + database.lastModified() + "\n" + crc.getValue() + "\n"
                + countQuestions(database) + "\n");
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the SQL script (statements ending in ";" at a line end) into a new SQLite file. */
    public static File buildDatabase(File script) throws IOException {
        File file = File.createTempFile("questions", ".db");
        file.delete();
        String sql = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } finally {
            db.close();
        }
        file.deleteOnExit();
        return file;
    }

    static long countQuestions(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM preguntas", null);
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        } finally {
            db.close();
        }
    }
}
