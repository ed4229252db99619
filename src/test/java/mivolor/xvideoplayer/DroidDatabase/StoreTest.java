/*
 * Exercises TrackStore and the app's content provider directly through the content resolver,
 * without any screen. A favourite row ties a track to a playlist name. The tests pin the rules
 * that link favourites to playlists: names are unique, renaming moves favourites to the new name,
 * deleting removes them, and clearing detaches them to an empty name. item builds a MediaItem
 * whose title and path derive from its id, and rows counts the rows matching a selection on any
 * provider Uri.
 */
package mivolor.xvideoplayer.DroidDatabase;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's provider and TrackStore, with the rules the favourites and playlists rest on.
 */
public class StoreTest extends AppTestBase {

    /**
     * For id "7" the title is "Video 7", the path "/sdcard/7.mp4" and the folder Camera, which are
     * the values the first test reads back.
     */
    private MediaItem item(String id) {
        MediaItem item = new MediaItem();
        item.setId(id);
        item.setTitle("Video " + id);
        item.setPath("/sdcard/" + id + ".mp4");
        item.setFolderName("Camera");
        return item;
    }

    /**
     * With no varargs, Java passes an empty array as the selection arguments.
     */
    private int rows(Uri uri, String selection, String... args) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void storeKeepsPlaylistsFavoritesAndLastViews() {
        assertTrue(TrackStore.createPlaylist(context, "Trip"));
        assertTrue(TrackStore.addFavorite(context, item("7"), "Trip"));
        assertTrue(TrackStore.addLastView(context, item("7")));
        // Adding a favourite also registers it with the application, so a new item with the same
        // id is found.
        assertTrue(DroidMyApp.getInstance().containsItem(item("7")));
        Cursor favorite = context.getContentResolver().query(MyContentProvider.favoriteUri, null, null, null, null);
        favorite.moveToFirst();
        // Maps the first favourite row back to a MediaItem, whose title, path and folder must
        // match what was stored.
        MediaItem stored = TrackStore.cursorToTrack(favorite);
        favorite.close();
        assertEquals("Video 7", stored.getTitle());
        assertEquals("/sdcard/7.mp4", stored.getPath());
        assertEquals("Camera", stored.getFolder());
        assertEquals(1, rows(MyContentProvider.lastViewUri, "track_id = ?", "7"));
        assertEquals(1, rows(MyContentProvider.playlistUri, null));
    }

    @Test
    public void providerMatchesOnlyItsUrisAndKeepsNamesUnique() {
        // The authority is the provider's but the path is one it does not match, so both query and
        // insert throw IllegalArgumentException.
        Uri unknown = Uri.parse("content://mivolor.xvideoplayer.maxplayer.hdvideoplayer.content_provider_video/other");
        try {
            context.getContentResolver().query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            context.getContentResolver().insert(unknown, new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(TrackStore.createPlaylist(context, "Trip"));
        // A second playlist with the same name is refused.
        assertFalse(TrackStore.createPlaylist(context, "Trip"));
        // A playlist's item Uri selects by row _id: the only playlist has id 1, and id 2 matches
        // nothing.
        assertEquals(1, rows(ContentUris.withAppendedId(MyContentProvider.playlistUri, 1), null));
        assertEquals(0, rows(ContentUris.withAppendedId(MyContentProvider.playlistUri, 2), null));
        ContentValues tour = new ContentValues();
        tour.put("playlist_name", "Tour");
        assertEquals(1, context.getContentResolver().update(ContentUris.withAppendedId(MyContentProvider.playlistUri, 1), tour, null, null));

        TrackStore.addFavorite(context, item("41"), "Trip");
        TrackStore.addFavorite(context, item("42"), "Trip");
        // A favourite's item Uri names its track id when deleting.
        assertEquals(1, context.getContentResolver().delete(ContentUris.withAppendedId(MyContentProvider.favoriteUri, 42), null, null));
        assertEquals(1, rows(MyContentProvider.favoriteUri, "track_id = ?", "41"));
    }

    @Test
    public void renamePlaylistMovesItsFavoritesAndRefusesEmptyNames() {
        TrackStore.createPlaylist(context, "Trip");
        TrackStore.addFavorite(context, item("1"), "Trip");
        // An empty new name is refused with false.
        assertFalse(TrackStore.renamePlaylist(context, "Trip", ""));
        assertTrue(TrackStore.renamePlaylist(context, "Trip", "Holiday"));
        assertEquals(1, rows(MyContentProvider.playlistUri, "playlist_name = ?", "Holiday"));
        assertEquals(1, rows(MyContentProvider.favoriteUri, "playlist_name = ?", "Holiday"));
        TrackStore.createPlaylist(context, "Bare");
        // A playlist with no favourites still renames with true, so success does not depend on any
        // favourite row changing.
        assertTrue(TrackStore.renamePlaylist(context, "Bare", "Plain"));
    }

    @Test
    public void deleteAndClearReportTheDeletedPlaylist() {
        TrackStore.createPlaylist(context, "Full");
        TrackStore.addFavorite(context, item("1"), "Full");
        // Deleting a playlist also deletes its favourites, here leaving none.
        assertTrue(TrackStore.deletePlaylist(context, "Full"));
        assertEquals(0, rows(MyContentProvider.favoriteUri, null));

        TrackStore.createPlaylist(context, "Empty");
        assertTrue(TrackStore.deletePlaylist(context, "Empty"));
        // The first delete of a playlist without favourites reports true. The second reports
        // false, because no playlist row of that name is left.
        assertFalse(TrackStore.deletePlaylist(context, "Empty"));

        TrackStore.createPlaylist(context, "Kept");
        TrackStore.addFavorite(context, item("2"), "Kept");
        // Clearing removes the playlist row but keeps its favourites, setting their playlist name
        // to empty.
        assertTrue(TrackStore.clearPlaylist(context, "Kept"));
        assertEquals(0, rows(MyContentProvider.playlistUri, null));
        assertEquals(1, rows(MyContentProvider.favoriteUri, "playlist_name = ?", ""));
        TrackStore.createPlaylist(context, "Bare");
        assertTrue(TrackStore.clearPlaylist(context, "Bare"));
    }

    @Test
    public void updatePositionsWritesTheColumnOfTheView() {
        TrackStore.addFavorite(context, item("1"), "Trip");
        TrackStore.addFavorite(context, item("2"), "Trip");
        // The list holds favourite row ids in their new order, and each id gets its list index.
        // With "---inc---" both position columns are written: row 2 gets 0 in each, and row 1 gets
        // 1.
        TrackStore.updatePositions(context, new LinkedList<>(Arrays.asList("2", "1")), "---inc---");
        assertEquals(1, rows(MyContentProvider.favoriteUri, "_id = 2 AND position_video = 0 AND position_playlist = 0"));
        assertEquals(1, rows(MyContentProvider.favoriteUri, "_id = 1 AND position_video = 1"));
        // With a playlist name only position_playlist changes: row 2 gets 1 there, while its
        // position_video stays 0.
        TrackStore.updatePositions(context, new LinkedList<>(Arrays.asList("1", "2")), "Trip");
        assertEquals(1, rows(MyContentProvider.favoriteUri, "_id = 2 AND position_playlist = 1 AND position_video = 0"));
        // An empty name writes position_video, so row 2 now gets 1 there.
        TrackStore.updatePositions(context, new LinkedList<>(Arrays.asList("1", "2")), "");
        assertEquals(1, rows(MyContentProvider.favoriteUri, "_id = 2 AND position_video = 1"));
    }
}
