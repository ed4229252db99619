/*
 * Lists device videos like its parent but orders the MediaStore query by a sort code passed in the
 * fragment arguments. newInstance stores the code, onCreate copies it into sortOrder, and
 * createCursorLoader turns it into the ORDER BY clause.
 */
package mivolor.xvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class SortedVideoListFragment extends VideoListFragment2{
    private int sortOrder;
    public static SortedVideoListFragment newInstance(int id)
    {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", id);
        SortedVideoListFragment fragment = new SortedVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        String orderBy = null;
        // Codes 0 to 7 pick title, date added, duration or size, each in one direction; for
        // example, 2 gives date_added DESC, newest first. Any other code leaves orderBy null, so
        // the query has no sort clause.
        switch(sortOrder){
            case 0:
                orderBy = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                orderBy = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                orderBy = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                orderBy = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                orderBy = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                orderBy = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                orderBy = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                orderBy = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }
        // A null projection requests every column, including the ones MediaVideoAdapter reads.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                orderBy);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so sortOrder is already set if the superclass's
        // setup leads to createCursorLoader.
        sortOrder = getArguments().getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }
}
