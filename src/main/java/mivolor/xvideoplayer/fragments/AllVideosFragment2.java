/*
 * Hosts the all-videos screen: a banner ad area, a title bar with a sort button, and a child area
 * that shows a SortedVideoListFragment. Creating the view shows sort 0 and stores 0 under
 * SPINNER_POSITION_SORT. Each sort choice in the popup replaces the child with a new
 * SortedVideoListFragment for its index and stores the same index, keeping the stored value in
 * step with the list on screen. showInContainer is redirected to mainLayout as well.
 */
package mivolor.xvideoplayer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mivolor.xvideoplayer.config.AdsConfig;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;
import mivolor.xvideoplayer.utils.AppUtils;

public class AllVideosFragment2 extends BaseVideoFragment {

    private static final int categoriesHash = "DroidMainCategories".hashCode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_videos, container, false);

        // Ad setup and the sort menu need only the inflated view, so they run before any child is
        // shown.
        setupAdView(view);
        setupSortMenu(view);

        // The default sort is index 0, the same index the name ascending menu entry uses.
        showInMainLayout(SortedVideoListFragment.newInstance(0));
        AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT",0);

        return view;
    }

    private void setupAdView(View view) {
        // With ads enabled, a request is built and passed to the AdView; otherwise the view is
        // hidden. The adView id must exist in the layout in both cases.
        if (AdsConfig.getInstance(getActivity()).isAdEnabled()) {
            AdView adView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            AdView adView = (AdView) view.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
    }

    private void setupSortMenu(View view) {
        final TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        ImageView btnSetting = (ImageView) view.findViewById(R.id.btn_settings);
        // The popup is built anew on each click from the sort_all_video menu resource.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper( getContext(), R.style.PopupMenu);
                PopupMenu popupMenu = new PopupMenu(ctw, v);
                popupMenu.getMenuInflater().inflate(R.menu.sort_all_video, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu ids map to indexes: name ascending 0, descending 1, date added new
                        // 2, old 3, duration short 4, long 5, size small 6, large 7. Any other id
                        // changes nothing.
                        switch (item.getItemId()) {
                            case R.id.name_asce:
                                showInMainLayout(SortedVideoListFragment.newInstance(0));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 0);
                                break;
                            case R.id.name_dece:
                                showInMainLayout(SortedVideoListFragment.newInstance(1));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 1);
                                break;
                            case R.id.date_added_new:
                                showInMainLayout(SortedVideoListFragment.newInstance(2));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 2);
                                break;
                            case R.id.date_added_old:
                                showInMainLayout(SortedVideoListFragment.newInstance(3));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 3);
                                break;
                            case R.id.duration_short:
                                showInMainLayout(SortedVideoListFragment.newInstance(4));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 4);
                                break;
                            case R.id.duration_long:
                                showInMainLayout(SortedVideoListFragment.newInstance(5));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 5);
                                break;
                            case R.id.size_small:
                                showInMainLayout(SortedVideoListFragment.newInstance(6));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 6);
                                break;
                            case R.id.size_large:
                                showInMainLayout(SortedVideoListFragment.newInstance(7));
                                AppUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", 7);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    protected void showInContainer(Fragment fragment) {
        if (fragment != null) {
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainLayout, fragment)
                    .commitAllowingStateLoss();

        }
    }


}
