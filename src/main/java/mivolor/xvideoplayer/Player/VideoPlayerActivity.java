/*
 * Takes a list of items and a start index from the intent, shows the items in a selectable list
 * beside a VideoView, and plays the chosen one. Every start goes through play, which records the
 * position, highlights the row and loads the item's path. The MediaPlayer can only be reached once
 * the VideoView reports it prepared, so the stored volume is applied then, and again whenever the
 * volume keys change it. When a video ends and the auto-advance flag from PlayerBaseActivity is
 * set, the next item plays, stopping after the last one.
 */
package mivolor.xvideoplayer.Player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.DroidActivity.PlayerBaseActivity;
import mivolor.xvideoplayer.adapters.TrackListAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import java.util.ArrayList;

/**
 * Plays EXTRA_VIDEOS from EXTRA_POSITION beside the list of them, at the app's own volume.
 */
public class VideoPlayerActivity extends PlayerBaseActivity {
    /**
     * Percentage points per key press. With 100 as the top, ten presses take the volume from
     * silent to full.
     */
    private static final int VOLUME_STEP = 10;
    private VideoView videoView;
    private TrackListAdapter adapter;
    private ArrayList<MediaItem> videos;
    private int position;
    /**
     * Stays null until the first onPrepared. After that it is replaced by the player that
     * VideoView hands over on each prepare.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        videoView = (VideoView) findViewById(R.id.videoView);
        ListView trackList = (ListView) findViewById(R.id.trackList);
        adapter = new TrackListAdapter(this, videos);
        trackList.setAdapter(adapter);
        trackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                play(index);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The player is kept here so that the volume keys can also reach it later.
                mediaPlayer = player;
                applyVolume();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The bound check stops at the end of the list: with 3 videos, finishing index 2
                // plays nothing more.
                if (switchToNextVideo && position + 1 < videos.size()) {
                    play(position + 1);
                }
            }
        });
        // With no EXTRA_POSITION extra, the first video plays.
        play(getIntent().getIntExtra("EXTRA_POSITION", 0));
    }

    private void play(int index) {
        position = index;
        // Redrawing the rows makes the highlight follow the new position.
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
        videoView.setVideoPath(videos.get(index).getPath());
        videoView.start();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // The stored volume runs from 0 to 100, and dividing by 100 gives the 0.0 to 1.0 range
            // that setVolume takes. For example, 70 becomes 0.7 on both channels.
            float volume = DroidMyApp.getInstance().getPlayerVolume() / 100f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * The volume keys move the player's own volume, 0 to 100, in steps of VOLUME_STEP.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? VOLUME_STEP : -VOLUME_STEP;
            // The result is clamped to 0 to 100, so 95 plus 10 stays at 100 and 5 minus 10 stays
            // at 0.
            int volume = Math.max(0, Math.min(100, DroidMyApp.getInstance().getPlayerVolume() + step));
            DroidMyApp.getInstance().setPlayerVolume(volume);
            applyVolume();
            // Returning true consumes the key, so the system stream volume does not change.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
