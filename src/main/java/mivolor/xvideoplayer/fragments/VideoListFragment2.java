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

import mivolor.xvideoplayer.adapters.MediaVideoAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class VideoListFragment2  extends AbsCursorFragment {
    /**
     * A shared counter that nextLoaderId draws fresh ids from; the seed is only a starting point
     * and may overflow, which is harmless. setupListView does not draw from it: each list restarts
     * its loader in its own LoaderManager under loaderId, so two lists on one activity never
     * share a slot and a recreated view reuses its list's slot.
     */
    protected static int loaderIdSeed =  "DroidVideoMedia".hashCode();
    private int nextLoaderId() {
        return loaderIdSeed++;
    }
    protected void setupListView(){
        String [] from = new String[] {MediaStore.Video.Media.TITLE};
        int [] to = new int[] {R.id.title};
        adapter = new MediaVideoAdapter(getActivity(), R.layout.adapter_all_video_list, null, from, to);
        listView.setAdapter(adapter);
        // initialize the loader
        getLoaderManager().restartLoader(loaderId, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
                // The adapter is cursor-backed, so the item is the shared cursor already moved to
                // this row; read it before anything else repositions it.
                Cursor clickedCursor = (Cursor) adapterView.getItemAtPosition(position);
                playLocalVideos(getActivity(), clickedCursor, position, true);
            }
        });

    }
    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // Null projection, selection and sort order: all columns of all external videos in
        // provider order.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The layout must contain R.id.grid; setupListView dereferences listView right away.
        listView = (AbsListView)view.findViewById(R.id.grid);
        setupListView();
        return view;
    }
}
