/*
 * Shows favorite tracks from the app's content provider in a list or grid. The user can switch
 * between all favorites and one named playlist, then rename, delete or reorder that playlist. The
 * view is built in onCreateView through setupViews, which installs an unfiltered adapter,
 * and setupPlaylistMenu, which fills a popup with the playlist names read at that moment.
 * currentPlaylistName and cursorAdapter are shared state: the popup sets them, and the rename,
 * delete and reorder dialogs read them. Rename and delete run on background threads and then send
 * an ACTION_UPDATE_MAIN_FAVORITE broadcast, which this fragment's own receiver turns into a
 * rebuilt popup menu and the stored popup entry shown again.
 */
package mivolor.xvideoplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import mivolor.xvideoplayer.DroidActivity.PlayerBaseActivity;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.adapters.DragSortTrackAdapter;
import mivolor.xvideoplayer.adapters.FavoriteVideoAdapter;
import mivolor.xvideoplayer.dragsortlist.DragSortListView;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;
import mivolor.xvideoplayer.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class FavoriteFragment extends BaseVideoFragment {
    protected static int favoriteAllHash = "FavoriteAll".hashCode();
    private AbsListView listView;
    private TextView titleView;
    private ImageView settingsButton, renameButton, deleteButton, dragButton;
    /**
     * Playlist the list is filtered by. The marker "---inc---" stands for the all-favorites view,
     * in which the rename and delete buttons are hidden.
     */
    private String currentPlaylistName;
    /**
     * A new adapter replaces this one every time the selection changes. showReorderDialog reads
     * its cursor, so it must always reflect what is on screen.
     */
    private FavoriteVideoAdapter cursorAdapter;
    /**
     * Same action this fragment broadcasts after a rename or delete, so its own changes come back
     * to it through updateReceiver.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Posts the delayed menu refresh; its runnables run on the looper of the thread that created
     * the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate before the parent teardown, so each
        // registration is paired with one unregistration, and drops a pending menu refresh.
        getActivity().unregisterReceiver(updateReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits one second, then rebuilds the menu only when isAdded() returns true. Otherwise
            // the same runnable reposts itself, so it retries every second until isAdded() is true
            // or the fragment is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        //fill data to spinner's options, then show the stored entry again
                        int position = AppUtils.getIntPreference(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
                        showPlaylist(position, setupPlaylistMenu().get(position));
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy(), so update broadcasts are handled only
        // between those two calls.
        getActivity().registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) view.findViewById(R.id.grid);
        setupViews(view);
        return view;
    }

    /**
     * Maps PlayerBaseActivity.layoutIndex to a layout: 0 is the list, and 1 to 3 are the grids
     * named 2, 3 and 4. Any other value keeps the list layout set as the default. Every one of
     * them needs a view with id grid, because the caller casts it to AbsListView.
     */
    private int getLayoutId() {
        int layoutId = R.layout.fragment_favorite_list_mplayer;
        switch (PlayerBaseActivity.layoutIndex) {
            case 0:
                layoutId = R.layout.fragment_favorite_list_mplayer;
                break;
            case 1:
                layoutId = R.layout.fragment_favorite_grid_2;
                break;
            case 2:
                layoutId = R.layout.fragment_favorite_grid_3;
                break;
            case 3:
                layoutId = R.layout.fragment_favorite_grid_4;
                break;
        }
        return layoutId;
    }

    protected void setupViews(View view) {
        // One listener serves the three playlist buttons and dispatches by view id; the settings
        // button gets its own listener in setupPlaylistMenu.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.favoriteDrag:
                        showReorderDialog();
                        break;
                    case R.id.favoriteRename:
                        showRenameDialog();
                        break;
                    case R.id.favoriteDelete:
                        showDeleteDialog();
                        break;

                }
            }
        };
        dragButton = (ImageView) view.findViewById(R.id.favoriteDrag);
        renameButton = (ImageView) view.findViewById(R.id.favoriteRename);
        deleteButton = (ImageView) view.findViewById(R.id.favoriteDelete);
        settingsButton = (ImageView) view.findViewById(R.id.img_setting);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        dragButton.setOnClickListener(clickListener);
        renameButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Adapter items are cursor rows, so the cursor is handed over already positioned
                // on the tapped row, together with its position.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                playStreamTracks(getActivity(), cursor, position, true);
            }
        });

        // Maps the track_name and publishedAt columns to the title and date text views of each
        // row.
        String[] from = new String[]{"track_name", "publishedAt"};
        int[] to = new int[]{R.id.title, R.id.titlePublishedAt};

        // Built with the same query as in setupPlaylistMenu, but here only its first entry, the
        // all-videos label, is used for the title.
        final ArrayList<String> playlistMenuItems = new ArrayList<>();
        String[] proj = new String[]{"playlist_name"};

        //first item must be "all"
        playlistMenuItems.add(getString(R.string.all_videos));

        Cursor cursor = getActivity().getContentResolver().query(MyContentProvider.playlistUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //add all playlist names
                playlistMenuItems.add(cursor.getString(cursor.getColumnIndex("playlist_name")));

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Starts unfiltered and ordered by position_video, matching menu item 0 of the popup.
        Cursor cursor1= getActivity().getContentResolver().query(MyContentProvider.favoriteUri, null, null, null, "position_video");
        //define cursor adapter
        cursorAdapter = new FavoriteVideoAdapter(getActivity(), R.layout.adapter_all_video_list, cursor1, from, to,"");
        listView.setAdapter(cursorAdapter);
        cursorAdapter.notifyDataSetChanged();
        // Resets the stored favorite selection to 0 so it agrees with the unfiltered list just
        // installed.
        AppUtils.putInt(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        titleView.setText(playlistMenuItems.get(0));
        renameButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        // Same state as choosing menu item 0: all favorites, title from entry 0, rename and delete
        // hidden.
        currentPlaylistName = "---inc---";
        setupPlaylistMenu();
    }


    /**
     * Reads the playlist names now and captures that list in the settings button's listener. Names
     * added later appear only after this method runs again, as it does after each update
     * broadcast. Menu item ids equal list indexes, so id 0 is always all favorites; with playlists
     * A and B the items are 0 all, 1 A, 2 B. Returns those entries.
     */
    private ArrayList<String> setupPlaylistMenu() {
        final ArrayList<String> playlistMenuItems = new ArrayList<>();
        String[] proj = new String[]{"playlist_name"};

        //first item must be "all"
        playlistMenuItems.add(getString(R.string.all_videos));

        Cursor cursor = getActivity().getContentResolver().query(MyContentProvider.playlistUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //add all playlist names
                playlistMenuItems.add(cursor.getString(cursor.getColumnIndex("playlist_name")));

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                PopupMenu popupMenu = new PopupMenu(ctw, v);
                // Item id i is the index into playlistMenuItems, which the click handler relies on
                // to tell item 0 apart.
                for (int i = 0; i < playlistMenuItems.size(); i++) popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, playlistMenuItems.get(i));
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        showPlaylist(item.getItemId(), item.getTitle().toString());
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        return playlistMenuItems;
    }

    /**
     * Shows popup entry itemId, whose text is title, as choosing it in the popup does. The update
     * receiver calls it again with the stored entry once the popup is rebuilt.
     */
    private void showPlaylist(int itemId, String title) {
        String sort = null;
        String whereClause = null;
        String[] whereArgs = null;
        String[] from = new String[]{"track_name","publishedAt"};
        int[] to = new int[]{R.id.title,R.id.titlePublishedAt};
        String name="";

        // Any non-zero id is a playlist, and its title is the name used as the
        // filter argument. Choosing B above queries favorites with playlist_name =
        // 'B', ordered by position_playlist. Id 0 leaves whereClause null and
        // orders by position_video.
        if (itemId != 0) {
            sort = "position_playlist";
            whereClause = "playlist_name = ?";
            whereArgs = new String[]{title};
            currentPlaylistName = title;
            renameButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            name=title;
        } else if (itemId == 0) {
            sort = "position_video";
            currentPlaylistName = "---inc---";
            renameButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        Cursor cursor = getActivity().getContentResolver().query(MyContentProvider.favoriteUri, null, whereClause, whereArgs, sort);
        // The replaced adapter's cursor is no longer shown, so it is closed.
        if (cursorAdapter != null && cursorAdapter.getCursor() != null) {
            cursorAdapter.getCursor().close();
        }
        //update listView filtered by playlist
        cursorAdapter = new FavoriteVideoAdapter(getActivity(), R.layout.adapter_all_video_list, cursor, from, to, name);
        listView.setAdapter(cursorAdapter);
        cursorAdapter.notifyDataSetChanged();
        // Stores the chosen item id, which is an index into the menu built at that
        // time, not a playlist id.
        AppUtils.putInt(getActivity(), "SPINNER_POSITION_FAVORITE", itemId);
        titleView.setText(title);
    }

    /**
     * Prefills the editor with currentPlaylistName and places the cursor at its end. On OK, a
     * trimmed name that is unchanged or empty only shows a toast. Any other name goes to
     * renamePlaylist on a new thread, and the broadcast afterwards refreshes the popup through
     * updateReceiver.
     */
    private void showRenameDialog() {
        final Activity activity = getActivity();
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialog = inflater.inflate(R.layout.dialog_edit_video_mplayer, null);
        final EditText editText = (EditText) dialog.findViewById(R.id.titleEdit);
        editText.setText(currentPlaylistName);
        editText.setSelection(currentPlaylistName.length());
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.dialog_edit_playlist);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int i) {
                final String newPlaylistName = editText.getText().toString().trim();
                if (newPlaylistName.equals(currentPlaylistName)) {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                } else {
                    if (TextUtils.isEmpty(newPlaylistName) == false) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the UI thread. The broadcast is sent only after the
                                // rename call returns, so the refreshed menu reads the new name.
                                TrackStore.renamePlaylist(activity, currentPlaylistName, newPlaylistName);
                                //after rename playlistname, update spinner's options
                                activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }).start();
                    } else
                        Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialog);
        alertDialog.show();
    }

    private void showDeleteDialog() {
        // The dialog is shown only for a non-empty name; its checkbox decides between deleting the
        // playlist and clearing it.
        if (!TextUtils.isEmpty(currentPlaylistName)) {
            final Activity activity = getActivity();
            final LayoutInflater inflater = LayoutInflater.from(activity);
            final View dialog = inflater.inflate(R.layout.dialog_remove_playlist_mplayer, null);
            final CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + currentPlaylistName + " ?");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    Log.e("checkbox.isChecked()",""+checkbox.isChecked());
                    // Checked calls deletePlaylist and unchecked calls clearPlaylist. On a true
                    // result either path resets the stored selection to 0 and broadcasts the
                    // update that rebuilds the popup. A false result leaves the stored state and
                    // the menu unchanged.
                    if (checkbox.isChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (TrackStore.deletePlaylist(activity.getApplicationContext(), currentPlaylistName)) {
                                    //after delete playlist, update spinner's options
                                    AppUtils.putInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();

                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (TrackStore.clearPlaylist(activity.getApplicationContext(), currentPlaylistName)) {
                                    AppUtils.putInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.setView(dialog);
            alertDialog.show();
        }
    }

    /**
     * Shows the rows of the current adapter's cursor in a drag-sort list, sharing that cursor with
     * the visible list instead of querying again. Returns without a dialog when there is no
     * adapter or no cursor.
     */
    private void showReorderDialog() {
        final Activity activity = getActivity();
        if (cursorAdapter == null) return;
        final Cursor cursor = cursorAdapter.getCursor();
        if (cursor == null) return;

        final View dialog = LayoutInflater.from(activity).inflate(R.layout.fragment_list_drag, null);
        String[] cols = {"track_name"};
        int[] views = {R.id.title};
        final DragSortTrackAdapter adapter = new DragSortTrackAdapter(activity, R.layout.row_video_drag_mplayer, cursor, cols, views, 0);
        ((DragSortListView) dialog.findViewById(R.id.grid)).setAdapter(adapter);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //retrieve track id in new order
                LinkedList<String> newOrder = adapter.getTrackIds();
                Log.e("mCurrentPlaylistName",""+currentPlaylistName);
                //update positions in db
                TrackStore.updatePositions(activity, newOrder, currentPlaylistName);
                // Replaces this fragment with a fresh one, which rebuilds the list and resets the
                // selection to all favorites.
                showInContainer(new FavoriteFragment());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialog);
        alertDialog.show();
    }
}
