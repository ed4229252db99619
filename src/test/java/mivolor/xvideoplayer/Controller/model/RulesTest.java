/*
 * Checks three rules: a MediaItem keeps its values across a Parcel round trip under every alias,
 * durations and sizes format as expected at unit boundaries, and the drag adapter reorders rows.
 */
package mivolor.xvideoplayer.Controller.model;

import android.database.MatrixCursor;
import android.os.Parcel;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.adapters.DragSortTrackAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;
import mivolor.xvideoplayer.utils.AppUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The item that travels between screens, the formatting the lists show and the drag reordering.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void mediaItemKeepsEachJoinedValueThroughAParcel() {
        MediaItem item = new MediaItem();
        item.setTrackId("5");
        item.setTrackName("Beach");
        item.setStream("/sdcard/beach.mp4");
        item.setAlbum("Camera");
        item.setAlbumId("9");
        item.setPublishedAt("1 Jan 2020");
        item.setArtwork("thumb.jpg");
        item.setDuration("1:00");
        item.setType("media");
        // writeParcelable stores the class name with the data, and readParcelable uses the class
        // loader to find MediaItem's CREATOR.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinds to the start; without this the read would begin past the written data.
        parcel.setDataPosition(0);
        MediaItem copy = parcel.readParcelable(MediaItem.class.getClassLoader());
        assertEquals(Arrays.asList("5", "5", "Beach", "Beach", "Beach", "/sdcard/beach.mp4", "/sdcard/beach.mp4",
                        "Camera", "Camera", "9", "1 Jan 2020", "thumb.jpg", "1:00", "media"),
                Arrays.asList(copy.getId(), copy.getTrackId(), copy.getTitle(), copy.getTrackName(), copy.getName(),
                        copy.getPath(), copy.getStream(), copy.getFolder(), copy.getChannelTitle(), copy.getChannelId(),
                        copy.getPublishedAt(), copy.getArtwork(), copy.getDuration(), copy.getType()));
    }

    @Test
    public void durationsAndSizesAreReadable() {
        // Zero seconds has no hour part, so it prints as 0:00.
        assertEquals("0:00", AppUtils.formatDuration(0));
        assertEquals("2:05", AppUtils.formatDuration(125));
        assertEquals("1:02:05", AppUtils.formatDuration(3725));
        // 1023 is below 1024 and stays in bytes. 1536 / 1024 gives 1.5 KB, and 2 GiB is divided by
        // 1024 three times to reach 2.0 GB.
        assertEquals("1023 B", AppUtils.formatSize(1023));
        assertEquals("1.5 KB", AppUtils.formatSize(1536));
        assertEquals("2.0 GB", AppUtils.formatSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void dragAdapterReordersRowsAndIds() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "track_name", "stream"});
        cursor.addRow(new Object[]{1, "a", "/a"});
        cursor.addRow(new Object[]{2, "b", "/b"});
        cursor.addRow(new Object[]{3, "c", "/c"});
        DragSortTrackAdapter adapter = new DragSortTrackAdapter(context, R.layout.row_video_drag_mplayer, cursor,
                new String[]{"track_name"}, new int[]{R.id.title}, 0);
        // Moving position 0 to 2 takes the first row out of [1,2,3] and reinserts it last, so the
        // test expects ids 2, 3, 1.
        adapter.moveItem(0, 2);
        assertEquals(Arrays.asList("2", "3", "1"), adapter.getTrackIds());
        // Position 2 now maps to the first cursor row, whose _id is 1.
        assertEquals(1, adapter.getItemId(2));
        // Position 0 should now draw the second cursor row, whose track_name is b.
        android.widget.TextView row = (android.widget.TextView) adapter.getView(0, null, null).findViewById(R.id.title);
        assertEquals("b", row.getText().toString());
    }
}
