package net.garrevia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageLoader provides convenient ways to
 * download and display images asynchronously.
 */
public class ImageLoader {
    /**
     * Shared by every ImageLoader. Entries are keyed by url and held softly, so the GC may clear
     * them under memory pressure.
     */
    private static HashMap softCache = new HashMap();
    /**
     * At most five downloads run at once, across all loaders.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Weak keys, so the map does not keep views alive. Each view keeps only the latest url
     * requested for it.
     */
    static Map viewUrls = 
        Collections.synchronizedMap(new WeakHashMap());
    private static HashMap bitmapMap = new HashMap();
    private Bitmap placeholder;

    /**
     * Gets a bitmap that load downloaded, with the view it was asked for.
     */
    public interface Callback {
        void imageLoaded(Bitmap bitmap, ImageView imageView);
    }

    public ImageLoader() {
    }

    public ImageLoader(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * 下载图片，并将其缩放到指定大小.
     */
    final Bitmap downloadScaled(String url, int scaledWidth,
            int scaledHeight) {
        Bitmap unscaledBitmap = downloadBitmap(url, true);
        if (unscaledBitmap == null) {
            return null;
        }

        Bitmap scaledBitmap;
        // A non-positive width or height keeps the original size. The scaled result is what gets
        // cached, so a later request for the same url gets this size, whatever size it asks for.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            scaledBitmap = unscaledBitmap;
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
                scaledWidth, scaledHeight, true);
        }

        
        softCache.put(url, new SoftReference(scaledBitmap));
        return scaledBitmap;
    }

    /**
     * Returns null on any exception. Out of memory, it collects garbage and, when retry is set,
     * tries once more.
     */
    private Bitmap downloadBitmap(String url, boolean retry) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only connecting is time-limited (8 s). Reading has no timeout set here.
            conn.setConnectTimeout(8000);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (OutOfMemoryError e) {
            // 内存不足时，强制GC
            Runtime.getRuntime().gc();
            return retry ? downloadBitmap(url, false) : null;
        } catch (Exception e) {
        } finally {
            // Disconnecting also closes the stream that a failed read left open.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Synchronously gets cached bitmap.
     */
    public Bitmap getCachedBitmap(String url) {
        // A cleared soft reference also yields null, so callers treat it as a miss.
        if (softCache.containsKey(url)) {
            SoftReference softRef = (SoftReference) softCache.get(url);
            return (Bitmap) softRef.get();
        }
        return null;
    }

    /**
     * Displays the image at the given url, using the default
     * placeholder until it is available.
     */
    public void display(String url, ImageView imageView) {
        // No scaling: 0, 0 keeps the original size.
        displayWithPlaceholder(url, imageView, placeholder, 0, 0);
    }

    /**
     * Returns the cached bitmap at once, else null; the download then runs in the background and
     * callback gets its bitmap on the main thread.
     */
    public Bitmap load(String url, ImageView imageView, final Callback callback) {
        Bitmap cached = getCachedBitmap(url);
        if (cached == null) {
            executor.execute(new ImageDownloadTask(this, url, 0, 0,
                    new ImageViewCallback(this, imageView, url) {
                        @Override
                        public void imageLoaded(Bitmap bitmap, ImageView view) {
                            callback.imageLoaded(bitmap, view);
                        }
                    }));
        }
        return cached;
    }

    /* Begin download in a background thread. */
    public void loadAsync(String url, ImageView imageView,
            int scaledWidth, int scaledHeight) {
        ImageViewCallback callback = new ImageViewCallback(this, imageView,
                url);
        executor.execute(new ImageDownloadTask(this, url, scaledWidth,
                scaledHeight, callback));
    }

    public void displayWithPlaceholder(String url, ImageView imageView,
            Bitmap placeholder, int scaledWidth, int scaledHeight) {
        // Only urls ending in lower-case ".png" or ".jpg" are loaded. ".jpeg", upper case, or a
        // trailing query string all show the placeholder.
        if (!(url.endsWith(".png") || url.endsWith(".jpg"))) {
            // It's not an image, so skip loading it.
            imageView.setImageBitmap(placeholder);
            return;
        }

        // Recorded before any branch, so the view's entry always names its most recent url.
        viewUrls.put(imageView, url);
        Bitmap existingBitmap = getCachedBitmap(url);

        if (existingBitmap != null) {
            imageView.setImageBitmap(existingBitmap);
        } else {
            // The file cache on external storage is checked only when storage is mounted. A hit is
            // decoded synchronously on the calling thread.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String fileName = UrlFileNamer.getFileName(url);
                String fullPath = Environment.getExternalStorageDirectory() + "/garrevia_bitmap/" + fileName;
                if (new File(fullPath).exists()) {
                    imageView.setImageBitmap(BitmapFileLoader.load(fullPath));
                } else {
                    imageView.setImageBitmap(placeholder);
                    loadAsync(url, imageView, scaledWidth, scaledHeight);
                }
            } else {
                imageView.setImageBitmap(placeholder);
                loadAsync(url, imageView, scaledWidth, scaledHeight);
            }
        }
    }

}
