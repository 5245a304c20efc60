/*
 * Listener with a single notification for changed adverts; it carries no data.
 */
package unnamed;

/**
 * Told by AdsDownloadTask when the adverts have been updated.
 */
public interface AdsCallback {

    void onAdsUpdated();

}
