/*
 * Decides from the downloads table whether a Downloader's url may be enqueued, and runs a
 * DownloadEnqueuer thread when it may. The enqueuer reads this object's Downloader and
 * DownloadManager, so both must be set before the thread starts.
 */
package net.garrevia.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class DownloadStarter {
    final Downloader downloader;
    DownloadManager downloadManager;

    DownloadStarter(Downloader downloader) {
        this.downloader = downloader;
        this.downloadManager = (DownloadManager) downloader.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    final void checkAndStart() {
    	// The thread is built up front but started only for states "0" and "2"; any other stored
    	// value does nothing.
    	DownloadEnqueuer downloadEnqueuer = new DownloadEnqueuer(this);
        Thread thread = new Thread(downloadEnqueuer);
        Cursor cursor = downloader.database.query(DatabaseConfig.TABLE_NAME, new String[]{
                "url,id,downloading"
        }, "url=?", new String[]{
            downloader.url
        }, null, null, null);
        // No row for the url counts as "0", a first download.
        String result = "0";
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("downloading"));
        }
        cursor.close();
        // "0": start, "1": already running, "2": drop the old record and file, then start again
        if (result.equals("0")) {
            // Shows a short toast, then enqueues on the background thread.
            Toast.makeText(downloader.context, "\u6570\u636e\u51c6\u5907\u4e2d...", Toast.LENGTH_SHORT).show();
            thread.start();
        } else if (result.equals("1")) {
            Toast.makeText(downloader.context, "\u52aa\u529b\u594b\u6597\u4e2d\uff0c\u94db\u54e9\u4e2a\u94db\uff5e", Toast.LENGTH_SHORT).show();
        } else if (result.equals("2")) {
            // Removing the row first lets the enqueuer insert a fresh one for the same url.
            downloader.database.delete(DatabaseConfig.TABLE_NAME, "url=?", new String[]{
                downloader.url
            });
            // Same path the enqueuer writes to: the public Downloads folder plus fileName.
            File dest = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), downloader.fileName);
            if (dest.exists()) {
                dest.delete();
            }
            Toast.makeText(downloader.context, "\u6570\u636e\u51c6\u5907\u4e2d...", Toast.LENGTH_SHORT).show();
            thread.start();
        }
    }
}
