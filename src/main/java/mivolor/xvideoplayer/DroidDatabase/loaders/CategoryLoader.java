/*
 * On a background thread, queries the external video table for one column, the bucket display
 * name, and collects the distinct names into a set.
 */
package mivolor.xvideoplayer.DroidDatabase.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loads the names of the folders (MediaStore buckets) that hold videos.
 */
public class CategoryLoader extends AsyncTaskLoader<HashSet<String>> {

    /**
     * The constructor is private so callers go through create, which returns the loader typed as a
     * plain Loader.
     */
    private CategoryLoader(Context context) {
        super(context);
    }

    public static Loader<HashSet<String>> create(Context context) {
        return new CategoryLoader(context);
    }

    @Override
    public HashSet<String> loadInBackground() {
        HashSet<String> categories = new HashSet<>();
        // No selection or sort order is given, so every video row is read. The set drops repeated
        // names, and its order is unspecified.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        // A null cursor yields an empty set rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Rows with no bucket name are skipped, so the set never holds null.
                if (name != null) {
                    categories.add(name);
                }
            }
            cursor.close();
        }
        return categories;
    }
}
