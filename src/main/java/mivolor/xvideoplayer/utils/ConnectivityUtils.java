package mivolor.xvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and bitmap scaling helpers for the ads.
 */
public class ConnectivityUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Scales the bitmap by screen width / baseWidth, so art made for a baseWidth-wide screen
     * keeps its share of the screen.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Context context, int baseWidth) {
        float scale = context.getResources().getDisplayMetrics().widthPixels / (float) baseWidth;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
