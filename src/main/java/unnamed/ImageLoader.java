/*
 * Sets an ImageView's picture from a drawable resource or from an image address. A resource is
 * applied at once. An address is fetched and decoded in an AsyncTask and shown on the UI thread
 * only if the view still wants that address. Each with() call returns a new loader, and the last
 * load() call decides which source is used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Puts an image into an ImageView: a drawable resource at once, or an image address fetched off
 * the UI thread. Usage: ImageLoader.with(context).load(source).into(imageView).
 */
public class ImageLoader {

    static final String TAG = "ImageLoader";

    private final Context context;
    private int resId;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Clears the address so that into() takes the resource path.
     */
    public ImageLoader load(int resId) {
        this.resId = resId;
        this.url = null;
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        // 0 marks "no resource", the same value into() checks for.
        this.resId = 0;
        return this;
    }

    /**
     * A missing resource or address leaves the view empty.
     */
    public void into(final ImageView target) {
        if (url == null) {
            if (resId != 0) {
                // Resources.getDrawable(int) loads the drawable on the calling thread.
                target.setImageDrawable(context.getResources().getDrawable(resId));
            } else {
                target.setImageDrawable(null);
            }
            return;
        }
        // Clears the previous picture so a recycled view does not show another item's image while
        // loading.
        target.setImageDrawable(null);
        final String address = url;
        // The view may be recycled for another item meanwhile: only the latest address is shown.
        target.setTag(address);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(address).openStream()) {
                    // decodeStream returns null for data that is not an image, and then nothing is
                    // shown.
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w(TAG, "Could not load " + address + ": " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the UI thread. If the view's tag has changed since the request started,
                // a later into() call owns the view, and this result is dropped.
                if (bitmap != null && address.equals(target.getTag())) {
                    target.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
