/*
 * Static helpers read and change favorites, playlists and the last-view list through the
 * provider's public Uris, and also delete a video file together with its MediaStore entry.
 * Playlists and favorites are linked only by the playlist_name text. For that reason, renaming,
 * deleting and clearing a playlist each write the playlist table first and then the favorites that
 * carry the same name. Adding, removing and renaming favorites also send the
 * ACTION_UPDATE_MAIN_FAVORITE broadcast with update_adapter set, so listeners can refresh.
 */
package mivolor.xvideoplayer.DroidDatabase;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class TrackStore {

    /**
     * The cursor must already be positioned on a row that has the favorite table's columns; this
     * method does not move it. The result is always marked favorite, and the position and playlist
     * columns are not read.
     */
    public static MediaItem cursorToTrack(Cursor cursor) {
        MediaItem track = new MediaItem();
        String date = cursor.getString(cursor.getColumnIndex("publishedAt"));
        String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
        String stream = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
        String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

        track.setTrackId(trackId);
        track.setFavorite(true);
        track.setDuration(duration);
        track.setStream(stream);
        track.setType(type);
        track.setArtwork(artwork);
        track.setTrackName(trackName);
        track.setChannelId(channelId);
        track.setChannelTitle(channelTitle);
        track.setPublishedAt(date);
        return track;
    }

    /**
     * Writes each id's list index into one ordering column of the favorites table, sending every
     * write in one applyBatch call.
     */
    public static void updatePositions(Context context, LinkedList<String> ids, String type) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The list index becomes the stored position. For example, ids ["7","3"] give _id 7
        // position 0 and _id 3 position 1.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            // With an empty type, which names no playlist, the video ordering column is written.
            String column = "position_video";
            if (!TextUtils.isEmpty(type)) {
                // "---inc---" selects the video ordering column, any other value the playlist ordering
                if (type.equals("---inc---")) {
                    column = "position_video";
                } else {
                    column = "position_playlist";
                }
            }
            // favoriteUri matches the whole-table code, so the "_id = ?" selection alone limits
            // each update to the single listed row.
            operations.add(ContentProviderOperation.newUpdate(MyContentProvider.favoriteUri)
                    .withValue(column, String.valueOf(i))
                    .withSelection("_id = ?", new String[]{id})
                    .build());
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("mivolor.xvideoplayer.maxplayer.hdvideoplayer.content_provider_video", operations);
            // Each result's count is the number of rows its update changed; 0 means that id was
            // not found.
            for (ContentProviderResult result : results) {
                Log.e("setNewPosition()", "" + result.count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only track_id is supplied, and the table fills in _id and date_added. Every call adds a new
     * row, even for a track already listed.
     */
    public static boolean addLastView(Context context, MediaItem track) {
        boolean ret = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("track_id", track.getTrackId());
        try {
            Uri insert = contentResolver.insert(MyContentProvider.lastViewUri, values);
            // The provider returns null when the insert failed, so true means a row was stored.
            ret = insert != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Moves every favorite row with this track_id to the given playlist name. It returns true if
     * at least one row changed.
     */
    public static boolean setFavoritePlaylist(Context context, MediaItem track, String favoritePlaylist) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", favoritePlaylist);
        String[] id = new String[]{track.getTrackId()};
        try {
            int row = contentResolver.update(MyContentProvider.favoriteUri, values, "track_id = ?", id);
            return row > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty or null newName returns false without writing anything.
     */
    public static boolean renameTrack(Context context, MediaItem track, String category, String newName) {
        try {
            if (!TextUtils.isEmpty(newName)) {
                String[] id = new String[]{track.getTrackId()};
                ContentValues values = new ContentValues();
                values.put("track_name", newName);
                ContentResolver contentResolver = context.getContentResolver();
                // The favorites table is updated first, and the refresh broadcast is sent only if
                // a favorite row changed.
                int resultFavorite = contentResolver.update(MyContentProvider.favoriteUri, values, "track_id = ?", id);
                if (resultFavorite > 0) {
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.TITLE, newName);
                // The track id is also used as the MediaStore _ID. The number of rows this update
                // changed is not checked.
                contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues, MediaStore.Video.Media._ID + " = ?", id);
                // The result reflects only the favorites update. A track that is not a favorite
                // returns false even if its MediaStore title changed.
                return resultFavorite > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Because playlist_name is UNIQUE, creating a name that already exists yields a null Uri and
     * returns false.
     */
    public static boolean createPlaylist(Context context, String playlistName) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("playlist_name", playlistName);
        try {
            Uri insert = contentResolver.insert(MyContentProvider.playlistUri, values);
            return insert != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteVideo(Context context, String id, String data) {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The file is removed before the MediaStore row. If the path is empty, the file is missing
        // or deletion fails, nothing else is touched and the method returns false.
        boolean fileDeleted = deleteFile(data);
        if (fileDeleted) {
            ContentResolver contentResolver = context.getContentResolver();
            boolean isDeleted;
            int delete = contentResolver.delete(contentUri, MediaStore.Video.Media._ID + "=?", new String[]{id});
            isDeleted = delete > 0;
            if (isDeleted) {
                // Favorite rows for the same id are then removed; that outcome does not affect the
                // return value.
                removeFavorite(context, id);
            }
            return isDeleted;
        } else {
            return false;
        }
    }

    /**
     * Returns false for an empty path, a file that does not exist, or a failed delete.
     */
    private static boolean deleteFile(String data) {
        if (!TextUtils.isEmpty(data)) {
            File file = new File(data);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    public static boolean addFavorite(Context context, MediaItem item, String playlistName) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("track_id", item.getTrackId());
        values.put("track_name", item.getTrackName());
        values.put("stream", item.getStream());
        values.put("artwork", item.getArtwork());
        values.put("channel_id", item.getChannelId());
        values.put("channel_title", item.getChannelTitle());
        values.put("type", item.getType());
        values.put("publishedAt", item.getPublishedAt());
        values.put("track_duration", item.getDuration());
        // Position columns default to 0 and date_added to the current time. Each call inserts a
        // new row, so the same track can be stored once per playlist.
        try {
            Uri id = contentResolver.insert(MyContentProvider.favoriteUri, values);
            boolean result = id != null;
            if (result) {
                try {
                    // Errors here are caught separately, so a stored row still returns true.
                    DroidMyApp.getInstance().addItem(item);
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the track from every playlist, because only track_id is matched.
     */
    public static boolean removeFavorite(Context context, String track_id) {
        try {
            Log.i("removeFavorite", track_id + "");
            // Appending "" turns a null id into the text "null" instead of a null argument.
            String[] id = new String[]{track_id + ""};
            ContentResolver contentResolver = context.getContentResolver();
            int result = contentResolver.delete(MyContentProvider.favoriteUri, "track_id = ?", id);
            boolean r = result > 0;
            if (r) {
                try {
                    DroidMyApp.getInstance().removeItemById(track_id);
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null or empty new name returns false before any query is made.
     */
    public static boolean renamePlaylist(Context context, String before, String rename) {
        if (rename != null && rename.length() > 0) {
            Uri playlist = MyContentProvider.playlistUri;
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues(1);
            values.put("playlist_name", rename);
            String[] id = new String[]{before};
            // Playlist rows are matched by their old name, and the same selection is then reused
            // for the favorites.
            int result = contentResolver.update(playlist, values, "playlist_name = ?", id);
            if (result > 0) {
                // Favorites are renamed only if a playlist row changed; the result stays the
                // playlist's, so renaming a playlist with no tracks also reports true.
                contentResolver.update(MyContentProvider.favoriteUri, values, "playlist_name = ?", id);
            }
            return result > 0;
        }
        return false;
    }


    /**
     * With an empty playlistName, the track is removed from all playlists. With a name, only that
     * pair is removed; for example, track 9 and "Gym" deletes only the rows where track_id is 9
     * and playlist_name is "Gym".
     */
    public static boolean removeFavoriteFromPlaylist(Context context, MediaItem track, String playlistName) {
        try {
            Log.i("removeFavorite", track.getTrackId());
            String where = "track_id = ?";
            String[] id = new String[]{track.getTrackId()};
            if (!TextUtils.isEmpty(playlistName)) {
                where += " AND playlist_name = ?";
                id = new String[]{track.getTrackId(), playlistName};
            }
            ContentResolver contentResolver = context.getContentResolver();
            int result = contentResolver.delete(MyContentProvider.favoriteUri, where, id);
            boolean r = result > 0;
            if (r) {
                try {
                    DroidMyApp.getInstance().removeItem(track);
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike clearPlaylist, this deletes the playlist's favorite rows instead of detaching them.
     */
    public static boolean deletePlaylist(Context context, String playlistName) {

        if (!TextUtils.isEmpty(playlistName)) {
            ContentResolver contentResolver = context.getContentResolver();
            String[] id = new String[]{playlistName};
            int result = contentResolver.delete(MyContentProvider.playlistUri, "playlist_name = ? ", id);
            if (result > 0) {
                // The result is the playlist's, so deleting an empty playlist also reports true.
                contentResolver.delete(MyContentProvider.favoriteUri, "playlist_name = ? ", id);
            }
            return result > 0;
        }
        return false;
    }


    /**
     * Detaches the playlist's favorites and then deletes its playlist row; the favorite rows
     * themselves are kept.
     */
    public static boolean clearPlaylist(Context context, String playlistName) {
        if (!TextUtils.isEmpty(playlistName)) {
            ContentResolver contentResolver = context.getContentResolver();
            String[] id = new String[]{playlistName};
            // The playlist is looked up and its favorites detached before its row is deleted
            // below.
            Cursor cursor = contentResolver.query(MyContentProvider.playlistUri, null, "playlist_name = ? ", id, null);
            // playlist_name is UNIQUE, so the cursor holds at most one row and the loop body runs
            // once.
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    do {
                        ContentValues values = new ContentValues();
                        values.put("playlist_name", "");
                        // Favorites are detached by setting an empty playlist_name rather than
                        // being deleted; the result stays the playlist's, as in deletePlaylist.
                        contentResolver.update(MyContentProvider.favoriteUri, values, "playlist_name = ? ", id);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The playlist row is deleted even when the lookup found nothing. The return value
            // reflects only this delete.
            int result = contentResolver.delete(MyContentProvider.playlistUri, "playlist_name = ? ", id);
            boolean r = result > 0;
            return r;

        }
        return false;

    }
}
