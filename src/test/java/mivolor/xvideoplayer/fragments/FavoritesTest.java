/*
 * Drives the favourites screen opened from home: its list of stored favourites, the popup that
 * switches between all favourites and one playlist, and the rename, delete or clear and
 * drag-reorder actions, each confirmed in a dialog. Data is seeded through TrackStore before the
 * screen opens. The popup is read afresh on each menu() call, so it shows entries rebuilt after a
 * playlist changes. Dialog actions reach the list later, so results are awaited with waitFor. Two
 * tests check the app directly: loading saved favourites at start, and dropping a delayed refresh
 * once the fragment is gone.
 */
package mivolor.xvideoplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.DroidActivity.DroidPlayerToolsActivity;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.dragsortlist.DragSortListView;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites screen, its playlist popup, rename, delete or clear, and reorder.
 */
public class FavoritesTest extends AppTestBase {

    /**
     * Each favourite gets path /sdcard/<title>.mp4 and type media. An empty playlist name is the
     * same state that clearing a playlist leaves behind.
     */
    private void favorite(String id, String title, String playlist) {
        MediaItem item = new MediaItem();
        item.setId(id);
        item.setTitle(title);
        item.setPath("/sdcard/" + title + ".mp4");
        item.setType("media");
        assertTrue(TrackStore.addFavorite(context, item, playlist));
    }

    private Activity openFavorites() {
        return openFromHome(R.id.fav);
    }

    /**
     * Reads track_name from each adapter row in adapter order, using the adapter rather than child
     * views, so rows off screen count too.
     */
    private static List<String> rows(Activity activity) {
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            titles.add(row.getString(row.getColumnIndex("track_name")));
        }
        return titles;
    }

    /**
     * Opens the popup and returns its titles. In every test here the first entry is "All videos",
     * followed by playlist names.
     */
    private static List<String> menu(Activity activity) {
        activity.findViewById(R.id.img_setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            entries.add(popup.getMenu().getItem(i).getTitle().toString());
        }
        return entries;
    }

    /**
     * Index 0 is "All videos" and index 1 the first playlist, as the menu() assertions show.
     */
    private static void choose(Activity activity, int index) {
        activity.findViewById(R.id.img_setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(index);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private int count(String selection, String... args) {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.favoriteUri, null, selection, args, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void choosePlaylistThenRenameIt() throws Exception {
        TrackStore.createPlaylist(context, "Trip");
        favorite("1", "Beach", "Trip");
        favorite("2", "Film", "");
        final Activity screen = openFavorites();
        assertEquals(Arrays.asList("Beach", "Film"), rows(screen));
        assertEquals(Arrays.asList("All videos", "Trip"), menu(screen));
        // Choosing Trip filters the list to its one favourite and sets the title to the playlist
        // name.
        choose(screen, 1);
        assertEquals(Arrays.asList("Beach"), rows(screen));
        assertEquals("Trip", title(screen));

        screen.findViewById(R.id.favoriteRename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename lands asynchronously, so both the popup entries and the title are awaited.
        waitFor(() -> menu(screen).equals(Arrays.asList("All videos", "Holiday")));
        waitFor(() -> title(screen).equals("Holiday"));
        assertEquals(1, count("playlist_name = ?", "Holiday"));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void deletingAnEmptyPlaylistRefreshesTheMenuAndShowsAllFavorites() throws Exception {
        TrackStore.createPlaylist(context, "Empty");
        favorite("1", "Beach", "");
        final Activity screen = openFavorites();
        choose(screen, 1);
        assertEquals(Arrays.asList(), rows(screen));
        screen.findViewById(R.id.favoriteDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> menu(screen).equals(Arrays.asList("All videos")));
        waitFor(() -> rows(screen).equals(Arrays.asList("Beach")));
        assertEquals("All videos", title(screen));
    }

    @Test
    public void removingFromTheToolsSheetUnlistsIt() throws Exception {
        favorite("1", "Beach", "");
        favorite("2", "Film", "");
        final Activity screen = openFavorites();
        final AbsListView grid = (AbsListView) screen.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.menuButton).performClick();
        Activity tools = startNext(screen, DroidPlayerToolsActivity.class);
        tools.findViewById(R.id.linfav).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the favourite in the tools sheet refreshes the favourites screen that is still
        // open behind it.
        waitFor(() -> rows(screen).equals(Arrays.asList("Film")));
    }

    @Test
    public void aRefreshDueWhenTheScreenGoesIsDropped() {
        Activity screen = openFavorites();
        // The broadcast schedules a refresh on the main looper. Removing the fragment before it
        // runs must cancel it, so after idling three seconds nothing is left scheduled and the
        // next task time is zero.
        context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.getFragmentManager().beginTransaction().remove(screen.getFragmentManager().findFragmentById(R.id.container)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void savedFavoritesAreKnownAtStart() {
        favorite("1", "Beach", "");
        DroidMyApp app = DroidMyApp.getInstance();
        // Emptying the in-memory items and running onCreate again shows the app reloading saved
        // favourites from the store.
        app.clearItems();
        app.onCreate();
        MediaItem item = new MediaItem();
        item.setId("1");
        assertTrue(app.containsItem(item));
    }

    @Test
    public void clearingAPlaylistDetachesItsFavorites() throws Exception {
        TrackStore.createPlaylist(context, "Trip");
        favorite("1", "Beach", "Trip");
        final Activity screen = openFavorites();
        choose(screen, 1);
        screen.findViewById(R.id.favoriteDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The box starts unchecked, so OK clears the playlist rather than deleting its favourites,
        // and the favourite keeps an empty playlist name.
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> menu(screen).equals(Arrays.asList("All videos")));
        assertEquals(1, count("playlist_name = ?", ""));
        // A new playlist with the old name gets no favourites back, because they were detached.
        TrackStore.createPlaylist(context, "Trip");
        assertEquals(0, count("playlist_name = ?", "Trip"));
    }

    @Test
    public void dragReorderSavesPositions() throws Exception {
        favorite("1", "First", "");
        favorite("2", "Second", "");
        favorite("3", "Third", "");
        final Activity screen = openFavorites();
        assertEquals(Arrays.asList("First", "Second", "Third"), rows(screen));
        screen.findViewById(R.id.favoriteDrag).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Lets the dialog's list lay out so that child rows exist for the drag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DragSortListView list = (DragSortListView) dialog.findViewById(R.id.grid);
        // Dragging row 0 to row 2's place moves First to the end: First, Second, Third becomes
        // Second, Third, First.
        drag(list, list.getChildAt(0), list.getChildAt(2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(screen).equals(Arrays.asList("Second", "Third", "First")));
    }

    /**
     * Sends down, move and up at one timestamp, at half the row width and one pixel below each
     * row's top, so the gesture starts inside the from row and ends inside the to row.
     */
    private static void drag(View list, View from, View to) {
        long t = SystemClock.uptimeMillis();
        float x = from.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, to.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to.getTop() + 1, 0));
    }
}
