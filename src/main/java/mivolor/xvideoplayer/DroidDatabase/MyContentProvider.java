/*
 * Stores playlists, favorite tracks and recently viewed tracks in three SQLite tables and serves
 * them through one content authority. A static UriMatcher gives each table path an odd code and
 * each "table/number" path the next even code. query, getType, insert, delete and update each
 * switch on that code to pick the table, and for a numbered Uri they add the number to the
 * selection. DatabaseHelper creates the tables the first time the database is opened, not when the
 * provider starts. Each write notifies the resolver on the request Uri, and each query cursor
 * watches that same Uri, so observers of a table Uri are told to reload.
 */
package mivolor.xvideoplayer.DroidDatabase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyContentProvider extends ContentProvider {
    /**
     * The public Uris and the matcher are all built from this authority.
     * TrackStore.updatePositions passes the same text literally to applyBatch, so the two must
     * change together.
     */
    private static final String AUTHORITY = "mivolor.xvideoplayer.maxplayer.hdvideoplayer.content_provider_video";
    /**
     * insert builds the item Uri it returns from this base plus the table name and the new row id.
     */
    public static final Uri baseUri = Uri.parse("content://" + AUTHORITY + "/");
    public static final Uri playlistUri = Uri.parse("content://" + AUTHORITY + "/" + DatabaseHelper.TABLE_PLAYLIST);
    public static final Uri favoriteUri = Uri.parse("content://" + AUTHORITY + "/" + DatabaseHelper.TABLE_FAVORITE);
    public static final Uri lastViewUri = Uri.parse("content://" + AUTHORITY + "/" + DatabaseHelper.TABLE_LAST_VIEW);
    /**
     * Odd codes stand for a whole table and even codes for one numbered row of it. The switches
     * below depend on these pairs.
     */
    private static final int FAVORITE_TABLE = 1;
    private static final int FAVORITE_QUERY = 2;
    private static final int PLAYLIST_TABLE = 3;
    private static final int PLAYLIST_QUERY = 4;
    private static final int LAST_VIEW_TABLE = 5;
    private static final int LAST_VIEW_QUERY = 6;
    private static final UriMatcher uriMatcher;
    /**
     * Set in onCreate and shared by every operation; the helper opens the database file lazily on
     * first use.
     */
    private DatabaseHelper dbHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "db_watch_video";
        /**
         * Raising this number makes the helper call onUpgrade on devices that still hold an older
         * database.
         */
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_PLAYLIST = "table_playlist";
        private static final String TABLE_FAVORITE = "table_favorite";
        private static final String TABLE_LAST_VIEW = "table_last_view";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because playlist_name is UNIQUE, inserting a name that already exists fails, so
            // insert returns null and createPlaylist reports false.
            String sqlPlaylist = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "playlist_name VARCHAR UNIQUE);";
            db.execSQL(sqlPlaylist);
            // Favorites refer to a playlist only through a copied playlist_name, not a key. No
            // constraint is placed on track_id, so one track may have one row per playlist.
            String sqlFavorite = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "position_video INTEGER DEFAULT 0, " +
                    "position_playlist INTEGER DEFAULT 0, " +
                    "other VARCHAR, " +
                    "playlist_name VARCHAR, " +
                    "type VARCHAR, " +
                    "channel_id VARCHAR, " +
                    "channel_title VARCHAR, " +
                    "track_id VARCHAR, " +
                    "track_name VARCHAR, " +
                    "track_duration VARCHAR, " +
                    "stream VARCHAR, " +
                    "artwork VARCHAR, " +
                    "publishedAt VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(sqlFavorite);
            // No uniqueness is enforced, so every recorded view adds a new row, and date_added is
            // filled automatically.
            String sqlLastView = "CREATE TABLE IF NOT EXISTS " + TABLE_LAST_VIEW + " ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "other VARCHAR, " +
                    "track_id VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(sqlLastView);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Because every statement uses IF NOT EXISTS, this only creates tables that are
            // absent. Existing tables and their rows keep their old columns.
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Building the helper does no disk work; the file is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName;

        switch (uriMatcher.match(uri)) {
            //favorite
            case FAVORITE_TABLE:
                tableName = DatabaseHelper.TABLE_FAVORITE;
                break;
            case FAVORITE_QUERY:
                tableName = DatabaseHelper.TABLE_FAVORITE;
                // The builder ANDs this clause with the caller's selection; for example,
                // table_favorite/12 with "type = ?" queries "_id =12 AND (type = ?)". A numbered
                // query Uri is matched on _id for all three tables.
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;

            //playlist
            case PLAYLIST_TABLE:
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                break;
            case PLAYLIST_QUERY:
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;

            //last view
            case LAST_VIEW_TABLE:
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                break;
            case LAST_VIEW_QUERY:
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                break;

            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        // The selection is logged only when both it and its arguments are given.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }
        // The table is set after the switch, so every matched branch must assign tableName. An
        // unmatched Uri has already thrown at this point.
        queryBuilder.setTables(tableName);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the request Uri, so a later notifyChange on that Uri from insert,
        // delete or update tells its observers to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Table codes map to "cursor.dir" types and numbered codes map to "cursor.item" types.
        // This follows the Android convention for many rows versus one row.
        switch (uriMatcher.match(uri)) {
            case FAVORITE_TABLE:
                type = "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
                break;
            case FAVORITE_QUERY:
                type = "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
                break;

            case PLAYLIST_TABLE:
                type = "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
                break;
            case PLAYLIST_QUERY:
                type = "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
                break;

            case LAST_VIEW_TABLE:
                type = "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
                break;
            case LAST_VIEW_QUERY:
                type = "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values are rejected before the database is opened.
        if (values == null) {
            throw new NullPointerException();
        }
        Uri newUri = null;
        String tableName;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        // Numbered and table Uris insert into the same table, and the trailing number is ignored.
        // For example, table_playlist/5 inserts exactly as table_playlist does.
        switch (uriMatcher.match(uri)) {
            case FAVORITE_TABLE:
                tableName = DatabaseHelper.TABLE_FAVORITE;
                break;
            case FAVORITE_QUERY:
                tableName = DatabaseHelper.TABLE_FAVORITE;
                break;
            case PLAYLIST_TABLE:
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                break;
            case PLAYLIST_QUERY:
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                break;
            case LAST_VIEW_TABLE:
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                break;
            case LAST_VIEW_QUERY:
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be stored, for example on a
        // duplicate playlist_name. In that case newUri stays null and no change is notified.
        rowId = db.insert(tableName, null, values);
        if (rowId > 0) {
            // The returned Uri is the table's Uri with the new row id, an item Uri of uriMatcher.
            newUri = ContentUris.withAppendedId(Uri.withAppendedPath(baseUri, tableName), rowId);
            // The notification goes to the request Uri, not to newUri.
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("AppProvider", "INSERTED");
        } else {
            Log.i("AppProvider", "NOT INSERTED");
        }

        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        switch (uriMatcher.match(uri)) {
            // For a numbered favorite Uri, the number is matched against track_id, not _id. For
            // example, table_favorite/55 with "playlist_name = ?" deletes where "playlist_name = ?
            // AND track_id = 55".
            case FAVORITE_QUERY: {
                tableName = DatabaseHelper.TABLE_FAVORITE;
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + id_ref;
                } else {
                    selection += " AND track_id = " + id_ref;
                }
                break;
            }
            // A table Uri uses the caller's selection unchanged. A null selection deletes every
            // row of the table.
            case FAVORITE_TABLE: {
                tableName = DatabaseHelper.TABLE_FAVORITE;
                break;
            }
            case PLAYLIST_QUERY: {
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                // For playlists, the trailing number is matched against _id.
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = " + id_ref;
                } else {
                    selection += " AND _id = " + id_ref;
                }
                break;
            }
            case PLAYLIST_TABLE: {
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                break;
            }
            case LAST_VIEW_QUERY: {
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                // The last-view table also matches a numbered delete against track_id.
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + id_ref;
                } else {
                    selection += " AND track_id = " + id_ref;
                }
                break;
            }
            case LAST_VIEW_TABLE: {
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                break;
            }
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);

        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The count is returned as is, and observers are notified even when no row was removed.
        int effectedCount = db.delete(tableName, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return effectedCount;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The table defaults to favorites, so the two favorite branches only need to adjust the
        // selection.
        String tableName = DatabaseHelper.TABLE_FAVORITE;
        switch (uriMatcher.match(uri)) {
            case FAVORITE_TABLE: {

                break;
            }
            case FAVORITE_QUERY: {
                // Like delete, a numbered favorite update matches track_id.
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + id_ref;
                } else {
                    selection += " AND track_id = " + id_ref;
                }
                break;
            }
            case PLAYLIST_TABLE: {
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                break;
            }
            case PLAYLIST_QUERY: {
                tableName = DatabaseHelper.TABLE_PLAYLIST;
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // The playlist item Uri is matched against _id, as in delete.
                    selection = "_id = " + id_ref;
                } else {
                    selection += " AND _id = " + id_ref;
                }
                break;
            }
            case LAST_VIEW_TABLE: {
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                break;
            }
            case LAST_VIEW_QUERY: {
                tableName = DatabaseHelper.TABLE_LAST_VIEW;
                // For the last-view table, a numbered update matches _id, while a numbered delete
                // matches track_id.
                String id_ref = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id_ref;
                } else {
                    selection += " AND _id = " + id_ref;
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Wrong URI: " + uri);
            }
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The count of changed rows is returned, and the notification is sent even when it is
        // zero.
        int effectedCount = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return effectedCount;
    }

    static {
        // NO_MATCH is the result for the root Uri and any unregistered path, which sends it to the
        // default branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        //favorite
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_FAVORITE, FAVORITE_TABLE);
        // "#" matches only a numeric segment, so a path such as table_favorite/abc gets NO_MATCH
        // and is rejected by each operation.
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_FAVORITE + "/#", FAVORITE_QUERY);
        //playlist
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_PLAYLIST, PLAYLIST_TABLE);
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_PLAYLIST + "/#", PLAYLIST_QUERY);
        //last view
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_LAST_VIEW, LAST_VIEW_TABLE);
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_LAST_VIEW + "/#", LAST_VIEW_QUERY);

    }
}
