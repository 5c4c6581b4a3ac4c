/*
 * Downloads an image over HTTP and shows it in an ImageView. Each call gets its own worker thread
 * and connection, and the result is handed to the main thread. Every failure, including data that
 * is not an image, is only logged, and the view is left as it was.
 */
package cn.com.melneria.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadUtil {

    /**
     * Downloads and decodes the image on a worker thread, then sets it on the main thread.
     */
    public static void load(final String url, final ImageView imageView) {
        // A null or empty URL returns at once, with no thread started and nothing logged.
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    // The stream closes through try-with-resources, and the finally disconnects
                    // even when reading or decoding throws.
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    // decodeStream gives null for data it can't decode; throwing sends that case
                    // to the same log line as network errors.
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    // Views may only be changed on the main thread, so the bitmap is set through a
                    // handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("ImageLoadUtil " + url + " " + e);
                }
            }
        }).start();
    }
}
