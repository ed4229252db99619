/*
 * Shows the MediaStore videos of one folder, named by bucket display name, or every video when
 * that name equals the localized "all" label. newInstance stores the name in the arguments under
 * EXTRA_ID. onCreate reads it back along with the label, and createCursorLoader builds the query
 * from both.
 */
package mivolor.xvideoplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class FolderVideosFragment extends VideoListFragment2 {
    private String allLabel;
    private String bucketName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs; createCursorLoader needs allLabel to be
        // non-null.
        bucketName = getArguments().getString("EXTRA_ID");
        allLabel = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected Loader<Cursor> createCursorLoader(int loaderId, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // A bucket named Camera gives the selection BUCKET_DISPLAY_NAME = ? with the argument
        // Camera. A bucket equal to the all label gives no selection, so every external video is
        // returned.
        if (!allLabel.equals(bucketName)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{bucketName};
        }
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, selection, selectionArgs, null);
    }

    public static FolderVideosFragment newInstance(String bucketName) {
        FolderVideosFragment folderVideosFragment = new FolderVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ID", bucketName);
        folderVideosFragment.setArguments(bundle);
        return folderVideosFragment;
    }


}
