/*
 * Taps rows of the All videos list and follows what starts. With the main viewer on,
 * VideoPlayerActivity gets the whole list and the tapped position, goes on to the next item when
 * one completes, and applies the app-wide volume to the media player. With it off, a system
 * ACTION_VIEW intent opens the file. In both cases the tap records the video in the last-viewed
 * table, which lastViewed reads back. The three Camera videos are added in order, so rows 0 to 2
 * carry track ids "1" to "3".
 */
package mivolor.xvideoplayer.Player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.VideoView;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.DroidActivity.PlayerBaseActivity;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.adapters.TrackListAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a row plays it, in the app's player or in the system's.
 */
public class PlayTest extends AppTestBase {

    /**
     * Waits until the adapter holds all three rows, since the list fills asynchronously.
     */
    private Activity allVideosWithThree() throws Exception {
        addVideo("A", "Camera", "/sdcard/a.mp4", 1000, 100, 10);
        addVideo("B", "Camera", "/sdcard/b.mp4", 1000, 100, 10);
        addVideo("C", "Camera", "/sdcard/c.mp4", 1000, 100, 10);
        final Activity list = openFromHome(R.id.allvideos);
        waitFor(() -> ((AbsListView) list.findViewById(R.id.grid)).getAdapter().getCount() == 3);
        return list;
    }

    /**
     * Clicks by position and adapter id without a view.
     */
    private static void tapRow(Activity list, int position) {
        AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    /**
     * Returns the track_id of the last row the last-viewed query yields.
     */
    private String lastViewed() {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.lastViewUri, null, null, null, null);
        cursor.moveToLast();
        String id = cursor.getString(cursor.getColumnIndex("track_id"));
        cursor.close();
        return id;
    }

    @Test
    public void playerPlaysTheListGoesOnAndKeepsItsVolume() throws Exception {
        Activity list = allVideosWithThree();
        tapRow(list, 1);
        assertEquals("2", lastViewed());
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArrayList<MediaItem> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(3, videos.size());
        // Position 1 is the tapped row, so the player starts on b.mp4 with that row selected.
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));

        VideoPlayerActivity player = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        TrackListAdapter tracks = (TrackListAdapter) ((ListView) player.findViewById(R.id.trackList)).getAdapter();
        assertEquals("/sdcard/b.mp4", shadowOf(video).getVideoPath());
        assertEquals(1, tracks.getSelectedPosition());
        assertEquals(3, tracks.getCount());

        // When b completes, playback moves to c and selection moves to index 2.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/c.mp4", shadowOf(video).getVideoPath());
        assertEquals(2, tracks.getSelectedPosition());

        MediaPlayer mediaPlayer = new MediaPlayer();
        DroidMyApp.getInstance().setPlayerVolume(50);
        // An app volume of 50 is applied to the prepared player as 50 / 100 = 0.5.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(0.5f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);
        // Volume down lowers the app volume by 10, from 50 to 40, and the player follows at 0.4.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(40, DroidMyApp.getInstance().getPlayerVolume());
        assertEquals(0.4f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void withoutTheMainViewerTheSystemPlayerOpensThePath() throws Exception {
        // The static flag is read when a row is tapped, so it is set before the list opens.
        PlayerBaseActivity.mainVideoViewer = false;
        Activity list = allVideosWithThree();
        tapRow(list, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///sdcard/c.mp4", intent.getData().toString());
        assertEquals("video/*", intent.getType());
        assertEquals("3", lastViewed());
    }
}
