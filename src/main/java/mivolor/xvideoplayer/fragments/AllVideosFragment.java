/*
 * Shows the videos of one category under a title, with a popup menu to switch category.
 * onCreateView inflates the layout, sets up the banner ad and starts a category loader. When the
 * category set arrives, setCategories rebuilds spinnerItems, shows the first entry in the main
 * layout and wires the settings button to a popup built from those entries. The chosen position is
 * stored under SPINNER_POSITION_CATEGORIES.
 */
package mivolor.xvideoplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mivolor.xvideoplayer.DroidDatabase.loaders.CategoryLoader;
import mivolor.xvideoplayer.config.AdsConfig;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;
import mivolor.xvideoplayer.utils.AppUtils;
import mivolor.xvideoplayer.utils.ConnectivityUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class AllVideosFragment extends BaseVideoFragment {

    /**
     * The id comes from a fixed string's hashCode, so it is the same each time the fragment is
     * created and initLoader reconnects to an existing loader.
     */
    private static final int categoriesLoaderId = "DroidMainCategories".hashCode();
    View rootView;
    TextView titleView;
    ImageView settingsButton;
    private HashSet<String> categories = new HashSet<>();

    private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks = new LoaderManager.LoaderCallbacks<HashSet<String>>() {

        @Override
        public void onLoadFinished(Loader<HashSet<String>> hashSetLoader, HashSet<String> strings) {
            onCategoriesLoaded(hashSetLoader, strings);
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> hashSetLoader) {

        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int i, Bundle bundle) {

            // Uses the application context, which outlives the activity hosting this fragment.
            return CategoryLoader.create(getActivity().getApplicationContext());
        }

        // A null set is ignored, leaving the previous categories and menu untouched.
        public void onCategoriesLoaded(Loader<HashSet<String>> hashSetLoader, HashSet<String> strings) {
            if (strings != null) {
                categories = strings;
                setCategories(categories);
            }

        }
    };

    private void setCategories(HashSet<String> categoriesSet) {
        // Each load replaces the entries with "all" and each category.
        spinnerItems.clear();
        spinnerItems.add(getString(R.string.all));

        for (String category : categoriesSet) {
            spinnerItems.add(category);
        }
        // Index 0 is always the R.string.all entry added above, so every load resets the view to
        // that entry and stores position 0.
        String item = spinnerItems.get(0);
        showInMainLayout(FolderVideosFragment.newInstance(item));
        AppUtils.putInt(getActivity(), "SPINNER_POSITION_CATEGORIES", 0);
        titleView.setText(item);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, rootView.findViewById(R.id.btn_settings));

                // Menu item ids are the list indexes, so item.getItemId() below is the entry's
                // position in spinnerItems; for example, the third entry has id 2.
                for (int i = 0; i < spinnerItems.size(); i++) {
                    popup.getMenu().add(Menu.NONE, i, Menu.NONE, spinnerItems.get(i));

                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        String category = item.getTitle().toString();

                        showInMainLayout(FolderVideosFragment.newInstance(category));
                        AppUtils.putInt(getActivity(), "SPINNER_POSITION_CATEGORIES", item.getItemId());
                        titleView.setText(category);


                        return false;
                    }
                });
                popup.show();

            }
        });

    }

    /**
     * The ad is requested only when a network is available and AdsConfig enables ads. In both
     * other cases the ad view is set to GONE, so it takes no layout space.
     */
    private void setupAdView(View rootView) {
        AdsConfig config = AdsConfig.getInstance(getActivity());
        if (ConnectivityUtils.isNetworkAvailable(getActivity())) {
            if (config.isAdEnabled()) {
                AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {
                AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
                mAdView.setVisibility(View.GONE);
            }

        } else {
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the popup labels in menu order. It is final, so the listeners keep one list, which
     * setCategories clears and refills.
     */
    final ArrayList<String> spinnerItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_videos, container, false);

        setupAdView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        settingsButton = (ImageView) rootView.findViewById(R.id.btn_settings);

        // forceLoad starts a load even when the loader already exists with a result, so categories
        // are read fresh on each view creation. The activity's LoaderManager is used, not the
        // fragment's own.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, categoriesCallbacks).forceLoad();

        return rootView;
    }


}
