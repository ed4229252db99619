/*
 * Shows an action menu for one media item read from the launching intent. From it the user can
 * toggle favorite, move to a playlist, open its folder, view file info, share, rename or delete.
 * onCreate sets the layout, and setupViews then reads the extras and wires one click listener per
 * action row. Each listener either opens a dialog helper or starts another activity, and most
 * paths finish this screen once the action has started. Storage changes go through TrackStore;
 * favorite removal and rename run on background threads, while delete runs on the UI thread. The
 * move action is started with request code 20, and a RESULT_OK for it triggers a broadcast in
 * onActivityResult.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.utils.AppUtils;
import mivolor.xvideoplayer.utils.DataManager;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DroidPlayerToolsActivity extends Activity{


	public DroidPlayerToolsActivity() {

	}

	ImageView favImage;
	private DataManager dataManager;

	LinearLayout favoriteLayout, transferLayout, galleryLayout, infoLayout, shareLayout, renameLayout, deleteLayout;
	/**
	 * Read from EXTRA_IS_FAVORITE, defaulting to false, and always ORed with the application-level
	 * containsItem check, so either source alone marks the item as a favorite.
	 */
	private Boolean isFavorite;
	private MediaItem track;
	private String favoriteDeleteMessage;
	private Boolean fromPlayer;
	/**
	 * Passed unchanged to TrackStore for favorite removal and rename; it is null when the intent
	 * has no EXTRA_PLAYLIST_NAME.
	 */
	private String playlistName;
	private Boolean fromLastView;

	/**
	 * Must run after setContentView, because every findViewById lookup here depends on the
	 * inflated layout. It also needs EXTRA_TRACK to be present, since track is dereferenced below
	 * before any listener is set.
	 */
	private void setupViews() {

		dataManager = DroidMyApp.getInstance().getDataManager();

		Intent onCreateIntent = getIntent();
		favoriteDeleteMessage = getString(R.string.dialog_delete_from_favorite_body);
		track = onCreateIntent.getParcelableExtra("EXTRA_TRACK");
		isFavorite = onCreateIntent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		fromPlayer = onCreateIntent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
		fromLastView = onCreateIntent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
		playlistName = onCreateIntent.getStringExtra("EXTRA_PLAYLIST_NAME");

		favoriteLayout = (LinearLayout) findViewById(R.id.linfav);
		transferLayout = (LinearLayout) findViewById(R.id.lintransfer);
		galleryLayout = (LinearLayout) findViewById(R.id.lingall);
		infoLayout = (LinearLayout) findViewById(R.id.lininfo);
		shareLayout = (LinearLayout) findViewById(R.id.linshare);
		renameLayout = (LinearLayout) findViewById(R.id.linrename);
		deleteLayout = (LinearLayout) findViewById(R.id.lindelete);

		favImage = (ImageView) findViewById(R.id.imgfav);

		track.getPath();
		// The icon reflects favorite state at creation time only; it is not updated later in this
		// activity.
		if (isFavorite || DroidMyApp.getInstance().containsItem(track))
			favImage.setImageResource(R.drawable.fav_select);
		else
			favImage.setImageResource(R.drawable.fav_deselect);


		// Favorite button: remove from favorites if already there, otherwise
		// pick a playlist to add it to
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The favorite state is re-evaluated at click time, so an item added to favorites
				// elsewhere since creation goes to the removal dialog.
				if (isFavorite || DroidMyApp.getInstance().containsItem(track)) {
					showDeleteFavoriteDialog(track);
				} else {
					// The playlist picker is started with NEW_TASK and CLEAR_TOP flags, and this
					// menu is finished right away rather than waiting for a result.
					startActivity(new Intent(DroidPlayerToolsActivity.this, DroidMoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", track).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}
			}
		});

		transferLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 20 is the value onActivityResult checks before broadcasting the
				// favorite update.
				DroidPlayerToolsActivity.this.startActivityForResult(new Intent(DroidPlayerToolsActivity.this, DroidRefactorPlaylistActivity.class).putExtra("EXTRA_TRACK", track), 20);
			}
		});


		// Gallery button , open tracks folder in gallery activity
		galleryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A folder-only item is built whose path and name are both the track's folder,
				// with type "media", so the folder video screen receives a MediaItem like any
				// other entry.
				MediaItem folderItem = new MediaItem();
				folderItem.setPath(track.getFolder());
				folderItem.setName(track.getFolder());
				folderItem.setType("media");
				DroidPlayerToolsActivity.this.startActivity(new Intent(DroidPlayerToolsActivity.this, DroidLogicFoldersVideoActivity.class).putExtra("EXTRA_TRACK", folderItem));

				finish();
			}
		});

		// Info button
		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFileInfoDialog(track.getTitle(), track.getPath());
			}
		});


		// share button
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("video/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.getPath()));

				// A toast is shown if no app accepts the share intent; the activity is finished
				// whether or not a chooser was opened.
				if (AppUtils.canHandleIntent(DroidPlayerToolsActivity.this, shareIntent))
					DroidPlayerToolsActivity.this.startActivity(Intent.createChooser(shareIntent, DroidPlayerToolsActivity.this.getResources().getString(R.string.share)));
				else
					Toast.makeText(DroidPlayerToolsActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		// Rename button
		renameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRenameDialog(track);
			}
		});
		// Delete from media button
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(track.getTitle(), track.getPath(), track.getId());
			}
		});



	}

	/**
	 * The message is favoriteDeleteMessage followed by the item title and " ?". OK starts the
	 * removal and finishes at once without waiting for it to complete; Cancel only dismisses and
	 * keeps the menu open.
	 */
	private void showDeleteFavoriteDialog(final MediaItem item) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_delete_from_favorite_title);
		builder.setMessage(favoriteDeleteMessage + item.getTitle() + " ?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The application context is used because the activity is finished
						// immediately after this thread starts.
						TrackStore.removeFavoriteFromPlaylist(getApplicationContext(), item, playlistName);
					}
				}).start();
				finish();
			}

		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens an edit dialog prefilled with the item's current name. The rename goes through
	 * TrackStore using the current playlistName.
	 */
	private void showRenameDialog(final MediaItem item) {

		LayoutInflater factory = LayoutInflater.from(DroidPlayerToolsActivity.this);
		final View alertDialogView = factory.inflate(R.layout.dialog_edit_video_mplayer, null);

		final EditText titleEdit = (EditText) alertDialogView.findViewById(R.id.titleEdit);

		// If getName returns null, length() throws; the empty catch then leaves the field
		// unselected instead of aborting the dialog.
		try {
			String intialSearchText = item.getName();
			titleEdit.setText(intialSearchText);
			titleEdit.setSelection(intialSearchText.length());
		} catch (Exception e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The input is trimmed first, so a name made only of spaces counts as empty; the
				// dialog then closes with a toast and the menu stays open.
				final String newName = titleEdit.getText().toString().trim();
				if (TextUtils.isEmpty(newName)) {
					Toast.makeText(DroidPlayerToolsActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
				} else {
					// The rename runs off the UI thread, and the activity finishes without
					// learning whether it succeeded.
					new Thread(new Runnable() {

						@Override
						public void run() {
							new Thread(new Runnable() {
								@Override
								public void run() {
									TrackStore.renameTrack(getApplicationContext(), item, playlistName, newName);
								}
							}).start();
						}
					}).start();
					finish();
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.setView(alertDialogView);
		builder.show();
	}

	/**
	 * Builds an HTML string of "label: value<br>" lines and shows it through Html.fromHtml. It
	 * returns early on an empty path. If metadata reading fails, the fallback path still shows the
	 * size, permissions, modified time and full path.
	 */
	protected void showFileInfoDialog(final String filename, final String fullName) {
		if (TextUtils.isEmpty(fullName)) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		File f = new File(fullName);
		String fullPath = f.getAbsolutePath();
		// Declared outside both try blocks so that the finally clause can release it on either
		// path.
		MediaMetadataRetriever mRetriever = null;
		try {
			try {
				mRetriever = new MediaMetadataRetriever();
				// The stream is closed once setDataSource has taken the descriptor, or has thrown.
				try (FileInputStream inputStream = new FileInputStream(f)) {
					// This throws for a missing or unreadable file, which sends control to the
					// fallback catch below.
					mRetriever.setDataSource(inputStream.getFD());
				}
				String extractedString;
				extractedString = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				// Width and height lines appear only when the extractor returns a non-empty value,
				// so audio-only or unknown streams simply omit them.
				if (!TextUtils.isEmpty(extractedString)) {
					builder.append(AppUtils.getLabel(this, R.string.video_width)).append(": ").append(extractedString).append("<br>");
				}
				extractedString = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				if (!TextUtils.isEmpty(extractedString)) {
					builder.append(AppUtils.getLabel(this, R.string.video_height)).append(": ").append(extractedString).append("<br>");
				}

				String time;

				try {
					time = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// If the duration is absent, Integer.valueOf(null) throws; the inner catch
					// skips only the duration line. Integer division turns 125400 ms into 125
					// seconds before formatting.
					int timeInMilliseconds = Integer.valueOf(time);

					builder.append(AppUtils.getLabel(this, R.string.duration)).append(": ").append(AppUtils.formatDuration((timeInMilliseconds / 1000))).append("<br>");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String extractedSize = AppUtils.formatSize(f.length());
					builder.append(AppUtils.getLabel(this, R.string.size)).append(": ").append(extractedSize).append("<br>");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String exisStatus = f.canRead() ? getString(R.string.yes) : getString(R.string.no);
				builder.append(AppUtils.getLabel(this, R.string.can_read)).append(": ").append(exisStatus).append("<br>");
				exisStatus = f.canWrite() ? getString(R.string.yes) : getString(R.string.no);
				builder.append(AppUtils.getLabel(this, R.string.can_write)).append(": ").append(exisStatus).append("<br>");
				exisStatus = f.canExecute() ? getString(R.string.yes) : getString(R.string.no);

				builder.append(AppUtils.getLabel(this, R.string.can_execute)).append(": ").append(exisStatus).append("<br>");

				Date lastModDate = new Date(f.lastModified());
				// The pattern produces day, abbreviated month, year and 24-hour time in
				// parentheses, using the device's default locale.
				SimpleDateFormat formater = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
				String date_modified = formater.format(lastModDate);
				builder.append(AppUtils.getLabel(this, R.string.modified)).append(": ").append(date_modified).append("<br>");
				if (!TextUtils.isEmpty(fullPath)) {
					builder.append(AppUtils.getLabel(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(filename + "");
				dialog.setMessage(Html.fromHtml(builder.toString()));
				dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Closing this dialog also finishes the menu, whereas the fallback
						// dialog's close only dismisses it.
						DroidPlayerToolsActivity.this.finish();
					}
				});
				AlertDialog d = dialog.create();
				d.show();
			} catch (Exception e1) {
				// Metadata could not be read; show the basic file details only
				e1.printStackTrace();
				// The fallback appends to the same StringBuilder, so any width or height lines
				// added before the failure stay at the top.
				try {
					// As on the success path, the size is the file's length.
					String extractedSize = AppUtils.formatSize(f.length());
					builder.append(AppUtils.getLabel(this, R.string.size)).append(": ").append(extractedSize).append("<br>");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String exisStatus = f.canRead() ? getString(R.string.yes) : getString(R.string.no);

				builder.append(AppUtils.getLabel(this, R.string.can_read)).append(": ").append(exisStatus).append("<br>");
				exisStatus = f.canWrite() ? getString(R.string.yes) : getString(R.string.no);
				builder.append(AppUtils.getLabel(this, R.string.can_write)).append(": ").append(exisStatus).append("<br>");
				exisStatus = f.canExecute() ? getString(R.string.yes) : getString(R.string.no);

				builder.append(AppUtils.getLabel(this, R.string.can_execute)).append(": ").append(exisStatus).append("<br>");

				Date lastModDate = new Date(f.lastModified());
				SimpleDateFormat formater = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
				String date_modified = formater.format(lastModDate);
				builder.append(AppUtils.getLabel(this, R.string.modified)).append(": ").append(date_modified).append("<br>");
				if (!TextUtils.isEmpty(fullPath)) {
					builder.append(AppUtils.getLabel(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(filename + "");
				dialog.setMessage(Html.fromHtml(builder.toString()));
				dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				AlertDialog d = dialog.create();
				d.show();
			}
		} finally {
			// mRetriever is null only if its constructor threw; otherwise it is released on both
			// paths, and any error during release is only printed.
			if (mRetriever != null) {
				try {
					mRetriever.release();
					Log.i("mRetriever", "mRetriever release()");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i("mRetriever", "mRetriever is null");
			}
		}
	}

	/**
	 * The title carries a trailing space and is repeated in the message, followed by the item
	 * title, " ?", a newline and the path. On success the menu finishes; on a false return or an
	 * exception a toast appears and the menu stays.
	 */
	protected void showDeleteDialog(final String mTitle, final String mPath, final String id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String title = getString(R.string.dialog_delete_from_media_title) + " ";
		dialog.setTitle(title);
		dialog.setMessage(title + mTitle + " ?\n" + mPath);
		final Activity activity = this;
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The deletion runs on the UI thread inside the click handler, and its boolean
					// result alone decides whether the screen closes.
					if (TrackStore.deleteVideo(activity, id, mPath)) {
						finish();
					} else {
						Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog d = dialog.create();
		d.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 20 with RESULT_OK triggers the update broadcast and closes the menu; a
		// cancelled move leaves it open.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools_player);
		setupViews();
	}

}
