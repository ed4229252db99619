package mivolor.xvideoplayer.DroidActivity;

import android.os.Bundle;
import android.support.v4.b.k;
import android.support.v4.b.l;

import mivolor.xvideoplayer.fragments.AllVideosFragment;
import mivolor.xvideoplayer.fragments.AllVideosFragment2;
import mivolor.xvideoplayer.fragments.FavoriteFragment;
import mivolor.xvideoplayer.fragments.VideoListFragment;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

/**
 * Shows the list that the home screen asked for in the "value" extra: 0 folders, 1 all videos,
 * 2 last watched, 3 favourites.
 */
public class Droid_AllvideosActivity extends l {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        k fragment;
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
        e().a().a(R.id.container, fragment).a();
    }
}
