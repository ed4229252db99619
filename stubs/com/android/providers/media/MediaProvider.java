/* Stand-in for Android's MediaStore provider (authority "media"): an in-memory SQLite video table. */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/** Serves content://media/&lt;volume&gt;/video/media[/#] from an in-memory database. */
public class MediaProvider extends ContentProvider {

    private static final String AUTHORITY = "media";
    private static final String TABLE = "video";
    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/video/media", VIDEOS);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With a null name the helper opens an in-memory database, so the rows last only as long
        // as this provider instance, unlike Android's MediaProvider, which keeps its database on
        // disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only these columns exist here, so a projection that names any other MediaStore
                // video column makes the query throw an SQLiteException, while the platform's
                // video table has many more columns.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "_data TEXT, title TEXT, bucket_id TEXT, bucket_display_name TEXT, "
                        + "duration INTEGER, date_added INTEGER, width INTEGER, height INTEGER, "
                        + "_size INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Selection s = selectionFor(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase()
                .query(TABLE, projection, s.where, s.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == VIDEO_ID ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != VIDEOS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long rowId = helper.getWritableDatabase().insertOrThrow(TABLE, null, values);
        Uri itemUri = ContentUris.withAppendedId(uri, rowId);
        notifyChange(uri);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Selection s = selectionFor(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(TABLE, values, s.where, s.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Selection s = selectionFor(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(TABLE, s.where, s.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** Adds "_id = ?" for item URIs, keeping the caller's selection and arguments. */
    private static Selection selectionFor(Uri uri, String selection, String[] selectionArgs) {
        if (match(uri) == VIDEOS) {
            return new Selection(selection, selectionArgs);
        }
        List<String> segments = uri.getPathSegments();
        String id = segments.get(segments.size() - 1);
        String where = TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = id;
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return new Selection(where, args);
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /** A WHERE clause with its arguments. */
    private static final class Selection {
        final String where;
        final String[] args;

        Selection(String where, String[] args) {
            this.where = where;
            this.args = args;
        }
    }
}
