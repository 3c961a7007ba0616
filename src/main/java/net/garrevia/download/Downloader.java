/*
 * Holds the state of one download request, its url, target file name, display name, database
 * handle and enqueued id, which DownloadStarter and DownloadEnqueuer read and fill in. download
 * derives the file name and checks that external storage is mounted before choosing the
 * download-manager path or the viewer path.
 */
package net.garrevia.download;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Starts downloads through the system download manager on a separate
 * thread, or hands the url to a viewer on older platforms.
 */
public class Downloader {
    Context context;
    String url;
    String fileName;
    long downloadId;
    private DatabaseConfig dbHelper;
    SQLiteDatabase database;
    String displayName;

    public Downloader(Context context) {
        this.context = context;
        dbHelper = DatabaseHelperFactory.create(context,
                DatabaseConfig.DATABASE_NAME);
        // The writable database is opened once here and shared with the starter and enqueuer for
        // queries and inserts.
        database = dbHelper.getWritableDatabase();
    }

    private String startDownload() {
        // DownloadManager exists from Gingerbread. Older platforms just hand the url to an
        // ACTION_VIEW activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadStarter downloadStarter = new DownloadStarter(this);
            downloadStarter.checkAndStart();
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        // The value is always null and download ignores it.
        return null;
    }

    /**
     * If SDCard is not available this method will return null.
     */
    public static String getDownloadDirectory(Context context) {
        // Returns null when external storage is not mounted, otherwise the absolute path of the
        // external storage root.
        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/");
            try {
                if (!dir.exists() || dir.isDirectory())
                    dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            path = dir.getAbsolutePath();
        }
        return path;
    }

    /**
     * These fields are set before starting because the starter and the enqueuer thread read them
     * from this object.
     */
    public void download(String url, String extension, String displayName) {
        this.url = url;
        this.displayName = displayName;
        String fileName = null;
        // A url already ending in the extension keeps its last path segment: one ending in
        // /a/app.apk with extension apk gives app.apk. Otherwise the name is the current time in
        // milliseconds plus the extension, such as 123456.apk.
        if (url.endsWith("." + extension)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } else {
            fileName = System.currentTimeMillis() + "." + extension;
        }
        this.fileName = fileName;
        // Only the null check is used here; the path itself is not passed on.
        if (getDownloadDirectory(context) != null) {
            startDownload();

        } else {
            Toast.makeText(context, "\u8bf7\u63d2\u5165SD\u5361", Toast.LENGTH_SHORT).show();
        }
    }
}
