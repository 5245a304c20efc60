/*
 * Keeps the local advert data in step with the server in the background. It checks connectivity,
 * refreshes the database status file and sets an announcement flag when the local database CRC no
 * longer matches. It then downloads the report JSON, which AdsConfigManager parses. The advert
 * JSON is fetched again only when that manager reports a changed report. Either way, adverts are
 * loaded from the stored file through AdvertManager, and missing images are fetched into the
 * adverts directory. Both managers are shared singletons, and the UI learns of completion through
 * AdsCallback in onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import es.lormevik.util.Advert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * AsyncTask class that downloads the Advertisement JSON file from a Url gets the available adverts
 *
 */
public class AdsDownloadTask extends AsyncTask<Void, Void, Void> {

	static final String TAG = "zd";

	// This task talks with UI using this callback interface
	AdsCallback callback = null;

	// Context in which this task is running
	Context context = null;

	/**
	 * Constructor of this class, it needs an AdsCallback to communicate within UI and its context
	 * 
	 * @param callback
	 *            AdsCallback class as the callback of this task
	 * @param context
	 *            the Context under this task runs
	 */
	public AdsDownloadTask(AdsCallback callback, Context context) {
		// Save specified AdsCallback and Context to members
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Method executed asynchronously: Downloads the JSON file of Ads and processes it to get the Ads available List
	 * 
	 */
	@Override
	protected Void doInBackground(Void... params) {

		// Get an instance of the AdvertManager where we store the Advert objects
		AdvertManager advertManager = AdvertManager.getInstance();

		// Get an instance of the Advertisement Configuration manager where
		// we will store the configuration of the
		// manager of this application 
		// Also used to know if an update has occurred
		
		AdsConfigManager adsConfigManager = AdsConfigManager.getInstance();

		try {
			// Check for an active connection
			boolean isConnected = false;

			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connMgr.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active. A network that is still
			// connecting also counts as connected here, so the downloads below can still fail and
			// are judged by their own results.
			if (info != null && info.isConnectedOrConnecting()) {
				isConnected = true;
			}

			File statusFile = new File(context.getFilesDir().getAbsolutePath(), "ddbb_status.txt");

			// Download file if we have a connection available
			if (isConnected) {
				Log.d("ADS", "Connection available, trying to download status file");

				// Replace any previous status file
				if (statusFile.exists()) {
					statusFile.delete();
				}

				// Download the status file
				URL downloadUrl = new URL(ServerAddress.storage(context) + "questionsdb/app/ddbb_status.txt");
				FileDownloader statusDownloader = new FileDownloader();

				statusDownloader.downloadToFile(downloadUrl, statusFile);

			} else {
				Log.d("ADS", "Connection disabled, can't download status file");
			}

			// Now we have an updated status file if there is one remotely available
			DatabaseStatus databaseStatus = new DatabaseStatus();

			// Check if the database crc matches with configuration file
			if (DatabaseDownloadTask.checkCrcMatch(context, databaseStatus)) {
				Log.v(TAG, "DDBB file and Status file MATCH");
			} else {
				Log.d(TAG, "DDBB file and Status file doesn't match. Writing an announce if necessary.");

				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				final SharedPreferences.Editor editor = prefs.edit();

				// But we will show an announcement if we already downloaded one previously 
				// (if not we shouldn't announce that there's a new DB available!)
				if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ddbb_downloaded_and_checked", false)) {
					editor.putBoolean("announce_a_new_ddbb_is_available", true);
					editor.commit();
				}
			}

			// Get download url and target file
			File reportDir = context.getDir("general", Context.MODE_PRIVATE);
			File reportFile = new File(reportDir, "anuncios.json");

			URL downloadUrl = new URL(ServerAddress.reports(context) + "restclients/informe/2/.json");
			FileDownloader downloader = new FileDownloader();
			
			// Download json
			if (isConnected) {
				Log.d("ADS", "Connection available, trying to download report");
				// Download the file
				downloader.downloadToFile(downloadUrl, reportFile);
			} else {
				Log.d("ADS", "Connection disabled, can't download report");
			}

			// Without connectivity, a report file left by an earlier run is still processed. When
			// there is no file at all, the task stops before it touches adverts.
			if (reportFile.exists()) {
				Log.d("ADS", "Report file exists, trying to process...");

				// Parses the JSON and saves it to the local manager
				adsConfigManager.processConfig(downloader.readStream(new FileInputStream(reportFile)), context);
				Log.d("ADS", "Existe fichero de report y se ha procesado");
			} else {
				Log.d("ADS", "No existe fichero de report, no se procesará");
				return null; // End now
			}

			File adsDir = context.getDir("adverts", Context.MODE_PRIVATE);
			File adsFile = new File(adsDir, "anuncios.json");

			// hasReportUpdated reflects the config just processed. When it is false, the stored
			// advert file is loaded as it is and no image downloads happen.
			if (!adsConfigManager.hasReportUpdated()) {
				Log.d("ADS", "No se han encontrado novedades en anuncios");

				// Proceed to just load the file in memory and get out of the task
				if (adsFile.exists()) {
					advertManager.loadAdverts(downloader.readStream(new FileInputStream(adsFile)), context);
				}
				return null;
			} else {
				Log.d("ADS", "Se han encontrado novedades en anuncios");

				// URL_Ads comes from the config just processed, so the advert file location
				// follows the report. With no connection the download is skipped and the code
				// falls through to any stored file.
				URL adsUrl = new URL(adsConfigManager.getConfig().URL_Ads);
				downloader = new FileDownloader();

				// Download the file; only its arrival records the report as handled
				if (isConnected && downloader.downloadToFile(adsUrl, adsFile)) {
					adsConfigManager.recordReportVersion(context);
				}
			}

			// If we don't have an available ADs file, it shouldn't continue
			if (!adsFile.exists()) {
				// Finally if we don't have internet connection or a previous file
				// to show, we will not be able to show the advert
				cancel(true);
				return null;
			}

			// If it arrives here, is because it has advertisements available
			advertManager.loadAdverts(downloader.readStream(new FileInputStream(adsFile)), context);

			// Download the images not downloaded yet
			ArrayList<Advert> adverts = advertManager.getAdverts();

			FileDownloader imageDownloader = new FileDownloader();

			for (Advert advert : adverts) {
				// Images already marked downloaded are skipped. The flag is set on the Advert
				// object only after downloadToFile reports success.
				if (!advert.downloaded && isConnected) {
					// This one needs to be downloaded
					File imageFile = new File(adsDir, advert.getFileName());
					// The file name comes from the advert data, so the resolved path must stay
					// under adsDir; a name such as ../x.png is skipped with a warning.
					if (!isInsideDirectory(adsDir, imageFile)) {
						Log.w(TAG, "Advert file name points outside the adverts directory: " + advert.getFileName());
						continue;
					}
					URL imageDownloadUrl;
					try {
						imageDownloadUrl = new URL(advert.imageUrl);
					} catch (MalformedURLException e) {
						e.printStackTrace();
						continue;
					}

					if (imageDownloader.downloadToFile(imageDownloadUrl, imageFile)) {
						advert.downloaded = true;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("ADS", "There was some problem downloading or processing: " + e.getMessage());
			e.printStackTrace();
		}
        return null;
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The appended
	 * separator stops a sibling directory such as adverts2 from matching the prefix adverts.
	 * getCanonicalPath can throw IOException, which reaches the IOException handler in
	 * doInBackground and ends the image loop.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String directoryPath = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(directoryPath);
	}

	/**
	 * Callback on the inherited AsyncTask interface. This method will inform AdsCallback that the Ads update has
	 * finished
	 */
	@Override
	protected void onPostExecute(Void unused) {

		super.onPostExecute(unused);

		// Runs on the main thread after every normal return from doInBackground, including the
		// early ones; callback must not be null.
		callback.onAdsUpdated();
	}

}
