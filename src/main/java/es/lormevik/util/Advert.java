/*
 * Plain data holder for one advert, built either from a JSON object of the adverts file or from a
 * Parcel so it can be passed between components; downloaded is never in the JSON and is set
 * afterwards by AdvertManager.
 */
package es.lormevik.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An advert of the adverts file. placement: where it may show (1 exam screens, 3 main screen);
 * platform: 2 is not Android; action: what a tap on it does.
 */
public class Advert implements Parcelable {

    public int id;
    public int placement;
    public int platform;
    public int action;
    public String gotoUrl;
    public String imageUrl;
    /** Whether its image is in the app's "adverts" directory. */
    public boolean downloaded;

    /**
     * Missing keys give 0 for the ints and an empty string for the URLs, as optInt and optString
     * do, while downloaded stays false.
     */
    public Advert(JSONObject json) {
        id = json.optInt("id");
        placement = json.optInt("placement");
        platform = json.optInt("platform");
        action = json.optInt("action");
        gotoUrl = json.optString("gotoUrl");
        imageUrl = json.optString("imageUrl");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * scrambles every later field.
     */
    protected Advert(Parcel in) {
        id = in.readInt();
        placement = in.readInt();
        platform = in.readInt();
        action = in.readInt();
        gotoUrl = in.readString();
        imageUrl = in.readString();
        downloaded = in.readInt() != 0;
    }

    /** Name of the image file: the last part of its address. */
    public String getFileName() {
        // lastIndexOf gives -1 when there is no slash, so the whole string is kept; for
        // "a/b/ad1.png" the result is "ad1.png".
        return imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(placement);
        dest.writeInt(platform);
        dest.writeInt(action);
        dest.writeString(gotoUrl);
        dest.writeString(imageUrl);
        dest.writeInt(downloaded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };
}
