/*
 * Singleton store of the parsed adverts, filled by loadAdverts and read by pickAdvert; every
 * method locks on the instance.
 */
package unnamed;

import android.content.Context;

import es.lormevik.util.Advert;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the adverts of the adverts file and picks one to show.
 */
public class AdvertManager {

    private static AdvertManager instance;

    private ArrayList<Advert> adverts = new ArrayList<>();
    private final Random random = new Random();

    public static synchronized AdvertManager getInstance() {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    /**
     * Reads the adverts file (a JSON array). An advert counts as downloaded when its image is
     * already in the "adverts" directory.
     */
    public synchronized void loadAdverts(String json, Context context) throws JSONException {
        File adsDir = context.getDir("adverts", Context.MODE_PRIVATE);
        JSONArray array = new JSONArray(json);
        // Parsed into a new list that replaces the old one only at the end, so a JSONException
        // partway leaves the previous adverts in place.
        ArrayList<Advert> loaded = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Advert advert = new Advert(array.getJSONObject(i));
            advert.downloaded = new File(adsDir, advert.getFileName()).exists();
            loaded.add(advert);
        }
        adverts = loaded;
    }

    /**
     * Returns the held list itself; a later loadAdverts swaps in a new list rather than changing
     * this one.
     */
    public synchronized ArrayList<Advert> getAdverts() {
        return adverts;
    }

    /** One of the downloaded adverts of this placement, at random; null when there is none. */
    public synchronized Advert pickAdvert(int placement) {
        ArrayList<Advert> candidates = new ArrayList<>();
        for (Advert advert : adverts) {
            if (advert.downloaded && advert.placement == placement) {
                candidates.add(advert);
            }
        }
        // With three matching adverts nextInt(3) picks index 0, 1 or 2 with equal chance; adverts
        // not yet downloaded are never picked.
        return candidates.isEmpty() ? null : candidates.get(random.nextInt(candidates.size()));
    }
}
