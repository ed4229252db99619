package mivolor.xvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows video thumbnails: each frame is made off the main thread and set on the main thread.
 */
public class DataManager {
    private final Context context;
    /**
     * One worker for every DataManager, as DroidMyApp makes a new one each time settings change.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sets a thumbnail of the video file at path; when none can be made the view stays as it is.
     */
    public void displayImage(final String path, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail;
                try {
                    thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                } catch (Exception e) {
                    return;
                }
                if (thumbnail != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(thumbnail);
                        }
                    });
                }
            }
        });
    }
}
