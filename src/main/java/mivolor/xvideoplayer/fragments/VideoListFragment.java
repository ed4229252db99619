/*
 * Lists the videos recorded in the app's recent-videos table by looking up their track ids in the
 * device's MediaStore and loading the matching rows through a loader. onCreateView
 * inflates the layout, finds the list and calls setupList. setupList installs the adapter,
 * restarts the loader and makes a tap play the tapped local video.
 */
package mivolor.xvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.adapters.MediaVideoAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class VideoListFragment extends CursorListFragment {

    /**
     * Shared by all instances. nextLoaderId increments it; setupList does not draw from it, but
     * restarts the fragment's own loader under the stable classId.
     */
    protected static int loaderIdSeed = "DroidMainLastView".hashCode();
    protected AbsListView listView;

    protected void setupList() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};

        // The adapter starts without a cursor; rows appear once the loader restarted below
        // delivers one.
        adapter = new MediaVideoAdapter(getActivity(), R.layout.adapter_all_video_list, null, from, to);
        listView.setAdapter(adapter);
        getLoaderManager().restartLoader(classId, null, this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                playLocalVideos(getActivity(), cursor, position, false);
            }
        });
    }

    protected int nextLoaderId() {
        return loaderIdSeed++;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        StringBuilder stringBuilder = new StringBuilder();
        Cursor cursor = getActivity().getContentResolver().query(MyContentProvider.lastViewUri, null, null
                , null, "date_added DESC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                stringBuilder.append(cursor.getString(cursor.getColumnIndex("track_id")));
                // A comma follows every id except the last.
                if (cursor.isLast() == false)
                    stringBuilder.append(",");
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        String whereClause = MediaStore.Video.Media._ID + " IN (" + stringBuilder.toString() + ")";
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                whereClause,
                null,
                null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        listView = (AbsListView) view.findViewById(R.id.grid);
        setupList();
        return view;
    }
}
