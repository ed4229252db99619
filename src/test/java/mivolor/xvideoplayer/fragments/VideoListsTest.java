/*
 * Drives the home screen's folder, all-videos and last-watched buttons with videos added through
 * the test base, then reads what each list shows. rowTitles turns the grid's adapter rows into
 * titles, choose fires an item of the newest popup menu, and recreateView detaches and reattaches
 * a fragment to prove the old view's cursor gets closed. Each test polls with waitFor, because the
 * lists fill only after their loads finish.
 */
package mivolor.xvideoplayer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home buttons open the folder, all-videos and last-watched lists.
 */
public class VideoListsTest extends AppTestBase {

    /** Titles of the rows of the list that the activity shows. */
    private static List<String> rowTitles(Activity activity) {
        // Returns an empty list when the grid or its adapter is not there yet, so a polled
        // condition reads false instead of throwing.
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return titles;
        }
        // Each adapter item is taken as a Cursor moved to that row, and it must have a title
        // column: getColumnIndex gives -1 otherwise, and getString then fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            titles.add(row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        return titles;
    }

    private static void choose(String title) {
        // This reads only the most recently shown popup, so a menu button must be clicked before
        // each call, as the sort test does again before its second choice.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // The popup's click listener is called directly with the matching item, just as a
                // tap on that entry would.
                org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        // The test fails here when no entry of the latest popup has exactly this title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Recreates the view of the list fragment in the container, waits until the new view lists
     * the titles and checks that the cursor that the old view showed is released.
     */
    private static void recreateView(final Activity activity, int containerId, final List<String> titles) throws Exception {
        Fragment fragment = activity.getFragmentManager().findFragmentById(containerId);
        // The old cursor is taken before the view is torn down; the grid's adapter must be a
        // CursorAdapter, or this cast throws.
        final Cursor first = ((CursorAdapter) ((AbsListView) activity.findViewById(R.id.grid)).getAdapter()).getCursor();
        // Detaching and then attaching keeps the same fragment instance but rebuilds its view, and
        // commitNow makes each step finish before the next line runs.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitFor(() -> rowTitles(activity).equals(titles));
        assertTrue(first.isClosed());
    }

    @Test
    public void allFoldersListsFoldersAndShowsTheChosenOne() throws Exception {
        addVideo("Beach", "Camera", "/sdcard/DCIM/beach.mp4", 60000, 100, 10);
        addVideo("Film", "Movies", "/sdcard/Movies/film.mp4", 60000, 200, 20);
        final Activity list = openFromHome(R.id.allfolders);
        waitFor(() -> rowTitles(list).size() == 2);
        list.findViewById(R.id.btn_settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            entries.add(popup.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals("All", entries.get(0));
        // The two folder entries after "All" are sorted before the comparison, so their order in
        // the menu does not matter, but subList(1, 3) throws if the menu has fewer than three
        // entries.
        assertEquals(Arrays.asList("Camera", "Movies"), entries.subList(1, 3).stream().sorted().collect(java.util.stream.Collectors.toList()));
        choose("Movies");
        waitFor(() -> rowTitles(list).equals(Arrays.asList("Film")));
        assertEquals("Movies", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
        // The rebuilt view must still show only "Film", so the chosen folder survives the view
        // being recreated.
        recreateView(list, R.id.mainLayout, Arrays.asList("Film"));

        // Loading the folders again lists each of them once.
        list.getLoaderManager().getLoader("DroidMainCategories".hashCode()).forceLoad();
        // The header going back to "All" shows that the forced reload has finished.
        waitFor(() -> ((TextView) list.findViewById(R.id.txt_title)).getText().toString().equals("All"));
        list.findViewById(R.id.btn_settings).performClick();
        // Three entries means "All" plus Camera and Movies, so a reload that added the folders a
        // second time would give five entries and fail.
        assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }

    @Test
    public void allVideosSortsByTheChosenOrder() throws Exception {
        addVideo("B small", "Camera", "/sdcard/b.mp4", 3000, 100, 10);
        addVideo("A large", "Camera", "/sdcard/a.mp4", 2000, 300, 30);
        addVideo("C medium", "Movies", "/sdcard/c.mp4", 1000, 200, 20);
        final Activity list = openFromHome(R.id.allvideos);
        waitFor(() -> rowTitles(list).equals(Arrays.asList("A large", "B small", "C medium")));
        list.findViewById(R.id.btn_settings).performClick();
        // The sort button's menu is expected to hold eight orders.
        assertEquals(8, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        choose("Smallest first");
        // The expected orders match the third numeric argument of addVideo ascending here (100,
        // 200, 300) and the fourth descending for "Newest first" (30, 20, 10).
        waitFor(() -> rowTitles(list).equals(Arrays.asList("B small", "C medium", "A large")));
        list.findViewById(R.id.btn_settings).performClick();
        choose("Newest first");
        waitFor(() -> rowTitles(list).equals(Arrays.asList("A large", "C medium", "B small")));
    }

    @Test
    public void lastWatchedListsTheRecordedVideos() throws Exception {
        addVideo("Seen", "Camera", "/sdcard/seen.mp4", 1000, 100, 10);
        addVideo("Unseen", "Camera", "/sdcard/unseen.mp4", 1000, 100, 10);
        // Only the item id is set, and it must match the row of "Seen", because the list is
        // expected to show that video alone.
        mivolor.xvideoplayer.Controller.model.MediaItem item = new mivolor.xvideoplayer.Controller.model.MediaItem();
        item.setId("1");
        mivolor.xvideoplayer.utils.AppUtils.addToRecent(context, item);
        final Activity list = openFromHome(R.id.lastwatched);
        waitFor(() -> rowTitles(list).equals(Arrays.asList("Seen")));
        recreateView(list, R.id.container, Arrays.asList("Seen"));
        VideoListFragment fragment = (VideoListFragment) list.getFragmentManager().findFragmentById(R.id.container);
        // Removing the fragment, and not just detaching it, is what must drop its cursor field to
        // null.
        list.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(fragment.cursor);
    }
}
