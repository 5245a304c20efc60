/*
 * Downloads the news JSON array into a cache file on a background task and parses each element
 * into an ArticleData with its SourceDetails and tags. It then hands the list to every registered
 * listener on the main thread. Listeners must be added before loadArticles is called to receive
 * that result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * Loads the news from the news server (the last copy is kept for when it cannot be reached) and
 * hands them to the listeners. The cards show an article's link as their title, its author as
 * their summary and open its category, so the news are filled in that way.
 */
public class ArticleRepository {

    static final String TAG = "ArticleRepository";

    private final Context context;
    private final ArrayList<Callbacks.OnItemsLoadedListener> listeners = new ArrayList<>();

    public ArticleRepository(Context context) {
        // The application context is kept so that the background task holds no activity.
        this.context = context.getApplicationContext();
    }

    public void addListener(Callbacks.OnItemsLoadedListener listener) {
        listeners.add(listener);
    }

    public void loadArticles() {
        new AsyncTask<Void, Void, ArrayList<ArticleData>>() {
            @Override
            protected ArrayList<ArticleData> doInBackground(Void... params) {
                ArrayList<ArticleData> articles = new ArrayList<>();
                try {
                    File newsFile = new File(context.getCacheDir(), "noticias.json");
                    FileDownloader downloader = new FileDownloader();
                    downloader.downloadToFile(new URL(ServerAddress.reports(context) + "restclients/noticias/.json"), newsFile);
                    // The file is parsed only when it is present after the download call.
                    if (newsFile.exists()) {
                        JSONArray news = new JSONArray(downloader.readStream(new FileInputStream(newsFile)));
                        for (int i = 0; i < news.length(); i++) {
                            articles.add(readArticle(news.getJSONObject(i)));
                        }
                    }
                } catch (IOException | JSONException e) {
                    // Any IO or JSON error ends the loop. Articles parsed before the error are
                    // still delivered, and with none the listeners get an empty list, never null.
                    Log.w(TAG, "News not loaded: " + e.getMessage());
                }
                return articles;
            }

            @Override
            protected void onPostExecute(ArrayList<ArticleData> articles) {
                // Runs on the main thread, and every listener receives the same list instance.
                for (Callbacks.OnItemsLoadedListener listener : listeners) {
                    listener.onItemsLoaded(articles);
                }
            }
        }.execute();
    }

    /**
     * title, the source object with its name, and the tags array are required: a missing one
     * throws JSONException, which aborts the rest of the load. The optString calls with a null
     * fallback give null when link, category, image or logo is absent; summary and author get an
     * empty string instead.
     */
    private static ArticleData readArticle(JSONObject json) throws JSONException {
        ArticleData article = new ArticleData();
        article.setTitle(json.getString("title"));
        article.setLink(json.optString("url", null));
        article.setSummary(json.optString("summary"));
        article.setAuthor(json.optString("summary"));
        article.setCategory(json.optString("url", null));
        article.setImageUrl(json.optString("image", null));
        if (json.has("date")) {
            // The date is read as epoch milliseconds; without a date field the article's date
            // stays unset.
            article.setDate(new Date(json.getLong("date")));
        }
        JSONObject sourceJson = json.getJSONObject("source");
        SourceDetails source = new SourceDetails();
        source.setName(sourceJson.getString("name"));
        source.setLogoUrl(sourceJson.optString("logo", null));
        article.setSource(source);
        JSONArray tags = json.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            article.getTags().add(tags.getString(i));
        }
        return article;
    }
}
