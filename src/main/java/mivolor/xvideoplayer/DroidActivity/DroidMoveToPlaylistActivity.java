/*
 * Lets the user pick a playlist for the track passed in EXTRA_TRACK. A loader with id 12345
 * queries the playlist table into a cursor adapter that shows playlist_name, and a tap on a row
 * stores the track in that playlist on a worker thread, then shows a toast and closes. The new
 * button opens the create-playlist screen with request code 3340; an OK result creates the
 * playlist in the background and restarts the loader so the list refreshes. Worker results return
 * to the UI thread through handler.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public  class DroidMoveToPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private ListView listView;
    /**
     * Starts with no cursor; each loader result is swapped in.
     */
    protected PlaylistAdapter adapter;
    /**
     * Read by the background add and by its toasts.
     */
    private MediaItem track;
    /**
     * Created with the activity on the UI thread, so runnables posted from worker threads run
     * there.
     */
    private Handler handler = new Handler();
    private ImageView newButton;

    /**
     * Binds the playlist_name column to the row's title view; bindView only defers to the
     * superclass.
     */
    protected class PlaylistAdapter extends SimpleCursorAdapter {

        public PlaylistAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }


        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }


    }

    /**
     * The adapter exists before initLoader, so onCursorLoaded finds it. restartLoader reuses
     * loader id 12345 after a playlist is created.
     */
    private void setupList() {
        String from[] = {"playlist_name"};
        int to[] = {R.id.title};
        adapter = new PlaylistAdapter(this, R.layout.row_add_to_playlist_mplayer, null, from, to, 0);


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For a cursor adapter, getItemAtPosition returns the shared cursor moved to that
                // row, so the name is read straight from it.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                if (cursor != null) {
                    String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));
                    addToPlaylist(playlistName);
                }
            }
        });
        getLoaderManager().initLoader(12345, null, this);
    }

    // Stores the track off the UI thread, then reports the result and closes.
    private void addToPlaylist(final String playlistName) {
        // The toast, setResult and finish must run on the UI thread, so they are posted through
        // handler once TrackStore returns.
        new Thread(new Runnable() {
            public void run() {
                final boolean added = TrackStore.addFavorite(getApplicationContext(), track, playlistName);
                handler.post(new Runnable() {
                    public void run() {
                        if (added) {
                            Toast.makeText(DroidMoveToPlaylistActivity.this, track.getTitle() + " " + DroidMoveToPlaylistActivity.this.getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            // RESULT_OK is only set on success; on failure the activity still
                            // finishes.
                            setResult(RESULT_OK);
                        } else
                            Toast.makeText(DroidMoveToPlaylistActivity.this, track.getTitle() + " " + DroidMoveToPlaylistActivity.this.getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }).start();

    }

    /**
     * A null cursor or a missing adapter is ignored. swapCursor does not close the old cursor,
     * which the loader manages.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        if ((this.adapter == null) || (data == null)) {
            return;
        }

        this.adapter.swapCursor(data);

    }

    /**
     * The title comes from EXTRA_ALBUM_TITLE. On success the loader restarts so the new playlist
     * shows up; on failure a toast is shown and the list stays as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // Anything other than RESULT_OK, such as a cancelled create screen, is ignored.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 3340) {
            final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
            new Thread(new Runnable() {
                public void run() {
                    final boolean created = TrackStore.createPlaylist(getApplicationContext(), albumTitle);
                    handler.post(new Runnable() {
                        public void run() {
                            if (created) {
                                getLoaderManager().restartLoader(12345, null, DroidMoveToPlaylistActivity.this);
                            } else
                                Toast.makeText(DroidMoveToPlaylistActivity.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }).start();

        }

    }

    /**
     * Cancel finishes without setting a result, so the caller gets RESULT_CANCELED; OK passes an
     * empty playlist name.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                addToPlaylist("");
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.track = getIntent().getParcelableExtra("EXTRA_TRACK");
        if (this.track == null) {
            finish();
        }
        setContentView(R.layout.activity_move_to_playlist_mplayer);
        listView = ((ListView) findViewById(R.id.grid));
        newButton = (ImageView) findViewById(R.id.newButton);
        newButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(DroidMoveToPlaylistActivity.this, DroidLogicMakePlaylistActivity.class);
                startActivityForResult(intent, 3340);
            }
        });
        Button cancelButton = (Button) findViewById(R.id.cancel);
        Button okButton = (Button) findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        setupList();
    }

    /**
     * Queries every row and column of the playlist table, unsorted; id and args are not used.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri playlistUri = MyContentProvider.playlistUri;
        CursorLoader cursorLoder = new CursorLoader(this, playlistUri, null, null, null, null);

        return cursorLoder;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Drops the cursor before the loader closes it, so the list never reads a closed cursor.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
        if (this.adapter != null) {
            this.adapter.swapCursor(null);
        }

    }
}
