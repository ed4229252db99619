/*
 * Opens the tools sheet for a video from the All videos list and checks each of its actions:
 * favourite through a playlist picker, move to a playlist, new playlist, open folder, info, share,
 * rename and delete. openTools writes a real 1536-byte file so the size, share and delete checks
 * act on a file that exists. It stores that file in the file field, which favorites() and the
 * share and delete tests read later. Screens are chained with startNext or by building the next
 * activity from the captured intent. Results are handed back with receiveResult, and asynchronous
 * effects are awaited with waitFor or by idling the main looper.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The row menu button opens the tools sheet of that video, and the playlist pickers' new button
 * makes a playlist.
 */
public class ToolsTest extends AppTestBase {
    /**
     * A new folder for each test holds the real video file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by openTools, which each test must call before favorites() or file is used.
     */
    private File file;

    /** All videos with one real 1536-byte file in folder Camera, and its tools sheet. */
    private Activity openTools() throws Exception {
        // At 1024 bytes per KB, 1536 bytes is exactly 1.5 KB, the size the info test expects.
        file = folder.newFile("beach.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1536]);
        }
        addVideo("Beach", "Camera", file.getPath(), 1000, 100, 1536);
        // A second video in another folder gives the grid two rows, which lets the open-folder
        // test see that only Camera's video is listed.
        addVideo("Film", "Movies", "/sdcard/film.mp4", 1000, 100, 10);
        final Activity list = openFromHome(R.id.allvideos);
        final AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
        // The grid fills asynchronously, and row views must exist before the first row's menu
        // button can be clicked.
        waitFor(() -> grid.getChildCount() == 2);
        // Row 0 is taken to be Beach, since the later checks match on Beach and file's path.
        grid.getChildAt(0).findViewById(R.id.menuButton).performClick();
        return startNext(list, DroidPlayerToolsActivity.class);
    }

    /**
     * Matches name, path, folder and playlist together, so Beach's row in any other playlist is
     * not counted.
     */
    private int favorites(String playlist) {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.favoriteUri, null,
                "track_name = ? AND stream = ? AND channel_title = ? AND playlist_name = ?",
                new String[]{"Beach", file.getPath(), "Camera", playlist}, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Clicks the row whose playlist_name equals name, then waits for the picker to finish. Throws
     * AssertionError if no row matches.
     */
    private static void tapPlaylist(final Activity picker, String name) throws Exception {
        final ListView list = (ListView) picker.findViewById(R.id.grid);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            if (row.getString(row.getColumnIndex("playlist_name")).equals(name)) {
                // Clicks by position and row id without a view.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                waitFor(picker::isFinishing);
                return;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    @Test
    public void favoriteAddsToTheChosenPlaylistThenRemoves() throws Exception {
        TrackStore.createPlaylist(context, "Trip");
        Activity tools = openTools();
        // Beach is not yet a favourite, so this action opens the playlist picker.
        tools.findViewById(R.id.linfav).performClick();
        Activity picker = startNext(tools, DroidMoveToPlaylistActivity.class);
        tapPlaylist(picker, "Trip");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, favorites("Trip"));

        // A fresh list and tools sheet see Beach stored as a favourite. The same action then asks
        // to remove it instead of opening the picker.
        Activity list = openFromHome(R.id.allvideos);
        final AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.menuButton).performClick();
        tools = startNext(list, DroidPlayerToolsActivity.class);
        tools.findViewById(R.id.linfav).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal lands asynchronously, so the test waits rather than asserting at once.
        waitFor(() -> favorites("Trip") == 0);
    }

    @Test
    public void moveToPlaylistReportsBackAndCloses() throws Exception {
        TrackStore.createPlaylist(context, "Trip");
        Activity tools = openTools();
        tools.findViewById(R.id.lintransfer).performClick();
        // The move action starts the picker for a result. This same request intent is later given
        // to receiveResult so the tools sheet can match the reply to it.
        Intent request = shadowOf(tools).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(DroidRefactorPlaylistActivity.class, request).setup().get();
        tapPlaylist(picker, "Trip");
        assertEquals(1, favorites("Trip"));
        // Delivering the picker's result code makes the tools sheet finish.
        shadowOf(tools).receiveResult(request, shadowOf(picker).getResultCode(), null);
        assertTrue(tools.isFinishing());
    }

    @Test
    public void newPlaylistIsNamedCreatedAndListed() throws Exception {
        Activity tools = openTools();
        tools.findViewById(R.id.linfav).performClick();
        final Activity picker = startNext(tools, DroidMoveToPlaylistActivity.class);
        picker.findViewById(R.id.newButton).performClick();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity maker = Robolectric.buildActivity(DroidLogicMakePlaylistActivity.class, request).setup().get();
        // With an empty title, ok shows the empty_field toast and keeps the maker open.
        maker.findViewById(R.id.ok).performClick();
        assertFalse(maker.isFinishing());
        assertEquals(context.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        ((EditText) maker.findViewById(R.id.titleEdit)).setText(" Road ");
        maker.findViewById(R.id.ok).performClick();
        assertTrue(maker.isFinishing());
        // The maker's result code and data are passed back by hand so the picker reloads its list.
        shadowOf(picker).receiveResult(request, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        final ListView list = (ListView) picker.findViewById(R.id.grid);
        // No playlist existed before, so the new one is the only row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        Cursor row = (Cursor) list.getAdapter().getItem(0);
        assertEquals("Road", row.getString(row.getColumnIndex("playlist_name")));
    }

    @Test
    public void openFolderShowsThatFolder() throws Exception {
        Activity tools = openTools();
        tools.findViewById(R.id.lingall).performClick();
        final Activity folderScreen = startNext(tools, DroidLogicFoldersVideoActivity.class);
        final AbsListView grid = (AbsListView) folderScreen.findViewById(R.id.grid);
        // Only Camera's video appears, although Film in Movies is stored too.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        Cursor row = (Cursor) grid.getAdapter().getItem(0);
        assertEquals("Beach", row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
    }

    @Test
    public void infoShowsTheFileSizeEvenWithoutMetadata() throws Exception {
        Activity tools = openTools();
        tools.findViewById(R.id.lininfo).performClick();
        // The size comes from the file on disk: 1536 bytes shows as "1.5 KB".
        assertTrue(message().contains("Size: 1.5 KB"));

        // Every file descriptor maps to one data source that the retriever is set to fail on, so
        // reading metadata throws. The size line must still appear.
        DataSource.setFileDescriptorTransform((fd, offset) -> "unreadable");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("unreadable"), new IllegalArgumentException());
        tools.findViewById(R.id.lininfo).performClick();
        assertTrue(message(), message().contains("Size: 1.5 KB"));
    }

    /**
     * Reads the message text of the newest alert dialog, so call it only after one has been shown.
     */
    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        Activity tools = openTools();
        // A share target that takes videos.
        ComponentName target = new ComponentName("share.target", "share.target.Share");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter videos = new IntentFilter(Intent.ACTION_SEND);
        videos.addDataType("video/*");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(target, videos);
        // The share action starts a chooser whose wrapped intent carries the file as a file Uri.
        tools.findViewById(R.id.linshare).performClick();
        Intent chooser = shadowOf(tools).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///" + file.getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameRenamesTheVideoAndRefusesEmptyNames() throws Exception {
        Activity tools = openTools();
        tools.findViewById(R.id.linrename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(tools.isFinishing());

        tools.findViewById(R.id.linrename).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Sunset");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The MediaStore title changes asynchronously. The row with _id 1 is taken to be Beach, as
        // it was added first.
        waitFor(() -> titleOfFirstVideo().equals("Sunset"));
    }

    /**
     * Returns the TITLE column of the MediaStore video row with _id 1.
     */
    private String titleOfFirstVideo() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id = 1", null, null);
        cursor.moveToFirst();
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        cursor.close();
        return title;
    }

    @Test
    public void deleteRemovesTheFileAndTheVideo() throws Exception {
        Activity tools = openTools();
        tools.findViewById(R.id.lindelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted delete finish before the file and the store are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(tools.isFinishing());
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Of the two stored videos, only Film remains.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
