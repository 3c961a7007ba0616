/*
 * Runs on the thread DownloadStarter starts. It hands the Downloader's url and file name to the
 * system DownloadManager, then records the download in the downloads table.
 */
package net.garrevia.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

class DownloadEnqueuer implements Runnable {

	final DownloadStarter starter;

	DownloadEnqueuer(DownloadStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run() {
		Uri uri = Uri.parse(starter.downloader.url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Mobile or Wi-Fi, but never while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The MIME type is looked up from the url's extension and may be null for an unknown one.
		String type = mime.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(starter.downloader.url));
		request.setMimeType(type);
		request.setShowRunningNotification(false);
		request.setVisibleInDownloadsUi(false);
		// Saved in the public Downloads folder (from Android 10 only a standard folder is taken),
		// the path DownloadStarter deletes before a restart.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				starter.downloader.fileName);
		request.setTitle(starter.downloader.fileName);
		// The id from enqueue is kept on the Downloader and also written into the row.
		starter.downloader.downloadId = starter.downloadManager.enqueue(request);
		// The row marks the url as running with downloading "1", which DownloadStarter reads to
		// avoid enqueuing it twice.
		ContentValues values = new ContentValues();
		values.put("url", starter.downloader.url);
		values.put("downloading", "1");
		values.put("filename", starter.downloader.fileName);
		values.put("id", starter.downloader.downloadId + "");
		values.put("name", starter.downloader.displayName);
		starter.downloader.database.insert(DatabaseConfig.TABLE_NAME, null,
				values);
	}
}
