/*
 * Hosts one list fragment, chosen from an integer in the launching intent, inside the shared
 * container layout.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import mivolor.xvideoplayer.fragments.AllVideosFragment;
import mivolor.xvideoplayer.fragments.AllVideosFragment2;
import mivolor.xvideoplayer.fragments.FavoriteFragment;
import mivolor.xvideoplayer.fragments.VideoListFragment;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

/**
 * Shows the list that the home screen asked for in the "value" extra: 0 folders, 1 all videos,
 * 2 last watched, 3 favourites.
 */
public class Droid_AllvideosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Fragment fragment;
        // A missing extra reads as 0. Zero and any value outside 1 to 3 fall to the default case,
        // so 7 also shows AllVideosFragment.
        switch (getIntent().getIntExtra("value", 0)) {
            case 1:
                fragment = new AllVideosFragment2();
                break;
            case 2:
                fragment = new VideoListFragment();
                break;
            case 3:
                fragment = new FavoriteFragment();
                break;
            default:
                fragment = new AllVideosFragment();
                break;
        }
        // replace keeps a single fragment in the container, and a recreated activity swaps in a
        // fresh one instead of stacking a second.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
