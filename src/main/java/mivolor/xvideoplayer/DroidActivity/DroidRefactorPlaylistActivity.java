/*
 * Lets the user choose a playlist for the track passed as EXTRA_TRACK, and reports the outcome as
 * the activity result. DroidPlayerToolsActivity starts it with request code 20. setupList binds
 * playlist_name rows to a SimpleCursorAdapter and starts a CursorLoader on the provider's playlist
 * URI; the loader callbacks swap cursors in and out. Tapping a row adds the track through
 * TrackStore on a worker thread, then posts back to set the result and finish. The new button
 * opens playlist creation with request code 3340; on return the playlist is created in the
 * background and the loader is restarted.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class DroidRefactorPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>,
		View.OnClickListener {

	protected PlaylistAdapter adapter;
	/**
	 * Created at construction on the main thread; worker threads post UI work through it.
	 */
	private Handler handler = new Handler();
	private MediaItem track;
	private String trackTitle;
	private ListView playlistList;
	private LinearLayout promptLayout;
	private ImageView newButton;

	public DroidRefactorPlaylistActivity() {

	}

	private void setupList() {
		String[] mFrom = new String[] { "playlist_name" };
		int[] mTo = new int[] { R.id.title };

		adapter = new PlaylistAdapter(this, R.layout.row_add_to_playlist_mplayer, null, mFrom, mTo, 0);

		playlistList.setAdapter(adapter);
		playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The adapter returns its Cursor already moved to the tapped row, so the column is
				// read by name from that position.
				final Cursor playlist = (Cursor) adapterView.getItemAtPosition(position);
				if (playlist != null) {
					String playlist_name = playlist.getString(playlist.getColumnIndex("playlist_name"));

					moveToPlaylist(playlist_name);
				}
			}
		});
		// The same loader id is passed to restartLoader after a playlist is created, so the
		// restart refreshes this loader and not a new one.
		getLoaderManager().initLoader(0x3039, null, this);
	}

	private void moveToPlaylist(final String playlist_name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The boolean from addFavorite alone decides RESULT_OK or RESULT_CANCELED, and a
				// toast names the playlist only on success.
				final boolean added = TrackStore.addFavorite(getApplicationContext(), track,
						playlist_name);
				// The toast, setResult and finish must run on the UI thread, so they are posted
				// back through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (added) {
							Toast.makeText(DroidRefactorPlaylistActivity.this,
									track.getTitle() + " "
											+ getResources().getString(R.string.moved_to_playlist)
											+ " " + playlist_name,
									Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						} else {
							setResult(RESULT_CANCELED);
						}
						finish();
					}
				});

			}
		}).start();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		Uri allPlaylistUri = MyContentProvider.playlistUri;
		// No projection, selection or sort is given, so every column and row is loaded in the
		// provider's default order.
		return new CursorLoader(this, allPlaylistUri, null, null, null, null);
	}

	protected class PlaylistAdapter extends SimpleCursorAdapter {
		public PlaylistAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);

		}
	}

	public void updatePlaylists(Loader<Cursor> loader, Cursor data) {
		// A null cursor is ignored, leaving the current rows on screen.
		if (adapter != null && data != null) {
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		updatePlaylists(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Clearing the cursor stops the adapter from reading one the loader is about to
			// release.
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(resultCode, requestCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == 3340) {

			// Only a RESULT_OK from request 3340 reaches here, carrying the new name in
			// EXTRA_ALBUM_TITLE.
			final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
			final Context activity = this;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The playlist is created off the UI thread. On success the list is reloaded;
					// on failure a long toast is shown and the list stays as it was.
					final boolean playlistCreated = TrackStore.createPlaylist(getApplicationContext(), albumTitle);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (playlistCreated) {
								getLoaderManager().restartLoader(0x3039, null,
										DroidRefactorPlaylistActivity.this);
							} else {
								Toast.makeText(activity, R.string.playlist_created_fail,
										Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// No result is set, so the caller receives RESULT_CANCELED and does not broadcast.
			finish();
			break;

		case R.id.ok:
			moveToPlaylist("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent onCreateIntent = getIntent();
		track = onCreateIntent.getParcelableExtra("EXTRA_TRACK");
		// Without a track, the activity finishes before any views or loader are set up.
		if (track == null) {
			finish();
			return;
		}
		trackTitle = track.getType();
		setContentView(R.layout.activity_move_to_other_playlist_mplayer);

		playlistList = (ListView) findViewById(R.id.grid);
		promptLayout = (LinearLayout) findViewById(R.id.promptSec);

		findViewById(R.id.cancel).setOnClickListener(this);

		newButton = (ImageView) findViewById(R.id.newButton);

		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DroidRefactorPlaylistActivity.this, DroidLogicMakePlaylistActivity.class);
				// Request code 3340 is the value onActivityResult matches to create the playlist.
				startActivityForResult(intent, 3340);
			}
		});
		setupList();
	}
}
