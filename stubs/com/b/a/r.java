/* Stand-in for the obfuscated Picasso image loader: fetches a URL over HTTP and decodes it. */
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Image loader: downloads off the main thread, delivers on the main thread. */
public class r {

    private static final int TIMEOUT_MS = 10_000;
    private static final r INSTANCE = new r();

    private final ExecutorService executor = Executors.newFixedThreadPool(2, task -> {
        Thread t = new Thread(task, "image-loader");
        t.setDaemon(true);
        return t;
    });

    /** Where a loaded image came from. */
    public enum d {
        MEMORY, DISK, NETWORK
    }

    private r() {
    }

    /** Returns the shared loader. */
    public static r a(Context context) {
        return INSTANCE;
    }

    /** Creates a request for the given URL. */
    public Request a(String url) {
        return new Request(this, url);
    }

    /** One pending image load. */
    public static final class Request {

        private final r loader;
        private final String url;

        private Request(r loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        /** Starts the load; the target is told the result on the main thread. */
        public void a(y target) {
            loader.executor.execute(() -> {
                Bitmap bitmap = fetch(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (bitmap != null) {
                        target.a(bitmap, d.NETWORK);
                    } else {
                        target.a();
                    }
                });
            });
        }

        private static Bitmap fetch(String url) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
