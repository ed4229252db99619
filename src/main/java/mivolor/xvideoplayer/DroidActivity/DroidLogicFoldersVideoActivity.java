/*
 * Shows a single screen that takes its title from the incoming item's name and fills its container
 * with the video list fragment for that folder.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.os.Bundle;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.fragments.FolderVideosFragment;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

/**
 * Shows the videos of the folder named by the EXTRA_TRACK item.
 */
public class DroidLogicFoldersVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        MediaItem folder = getIntent().getParcelableExtra("EXTRA_TRACK");
        setTitle(folder.getName());
        // The fragment is keyed by the item's display name, the field that setName, setTitle and
        // setTrackName all write.
        getFragmentManager().beginTransaction().replace(R.id.container, FolderVideosFragment.newInstance(folder.getName())).commit();
    }
}
