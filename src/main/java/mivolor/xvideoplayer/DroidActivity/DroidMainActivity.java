/*
 * Runs the home screen, where four buttons open the video lists or favourites, a settings button
 * opens a popup menu, and the back key shows a full-screen exit dialog that lists house ads.
 * onCreate binds the views, passes a callback object to lasManager and calls three of its methods
 * with the app id, requests missing permissions, then sets up banner and interstitial ads when the
 * network is up and ads are enabled. When house ads arrive, a random one is shown in a banner
 * card, and rotateAdTask moves through the list on handler. A list-button tap saves its choice in
 * selectedIndex, and the list then opens either at once or after the interstitial closes.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.c;
import com.a.a.d;
import com.a.a.f;
import com.a.b.b;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mivolor.xvideoplayer.config.AdsConfig;
import mivolor.xvideoplayer.utils.ConnectivityUtils;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DroidMainActivity extends Activity implements OnClickListener {
    ImageView allFoldersButton;
    CardView localAdCard;
    ImageView lastWatchedButton;
    ImageView settingsButton;
    Dialog exitDialog;
    ImageView allVideosButton;
    /**
     * checkPermissions checks each of these and requests the ones not yet granted together in one
     * call.
     */
    String[] permissions = {"android.permission.INTERNET", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.VIBRATE", "android.permission.RECORD_AUDIO"};
    /**
     * Static, so it outlives this screen; it is null until the callback first delivers a list, and
     * each later delivery replaces it.
     */
    public static ArrayList<f> loadedAds = null;
    /**
     * Assigned in onCreate; setupAds reads its ad switch, so it must be set before setupAds runs.
     */
    public static AdsConfig appSettings;
    ImageView adBannerImage;
    b lasManager;
    /**
     * Which list to open: 0, 1 or 2. onClick sets it before any interstitial is shown, so
     * onAdClosed can still open the chosen list.
     */
    int selectedIndex = 0;
    /**
     * Null until the callback delivers ads; rotateAdTask is only posted once this holds at least
     * one item.
     */
    ArrayList<c> adList = null;
    /**
     * Index into adList of the ad on screen; the banner's tap handler reads it, so a tap opens the
     * ad being shown.
     */
    int currentAdIndex = 0;
    /**
     * Milliseconds between banner rounds, 3000 at first.
     */
    int adDelay = 3000;
    /**
     * Counts rotation rounds so the delay is raised exactly once.
     */
    int adTickCount = 0;
    Random random = new Random();
    InterstitialAd interstitialAd;
    /**
     * Created with the activity on the UI thread, so posted rounds run there and may touch views.
     */
    Handler handler = new Handler();
    // Reloads the banner periodically; after five rounds the interval grows to ten seconds.
    final Runnable rotateAdTask = new Runnable() {
        // Worked example: rounds 1–4 repost after 3000 ms; round 5 sets adDelay to 10000, so that
        // round and every later one repost after ten seconds. With 4 ads, index 3 becomes (3+1)%4
        // = 0. It reposts even when the list is empty, so only onDestroy stops it.
        public void run() {
            if (adList.size() > 0) {
                adTickCount++;
                if (adTickCount == 5) {
                    adDelay = 10000;
                }
                // Each round moves on to the next ad, back to the first after the last.
                currentAdIndex = (currentAdIndex + 1) % adList.size();
                loadBannerImage();
            }
            handler.postDelayed(this, adDelay);
        }
    };

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }


    /**
     * Returns true only when every entry in permissions is already granted. Otherwise it requests
     * just the missing ones under code 100 and returns false; the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        List<String> permissionList = new ArrayList();
        for (String permission : this.permissions) {
            // Any result other than granted marks the permission as still missing.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Called at setup and again from onAdClosed, so a fresh ad is loading for the next tap.
     */
    private void loadInterstitialRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Callers check that interstitialAd is not null first. If no ad has finished loading, the list
     * opens straight away; otherwise the list opens from onAdClosed once the user dismisses the
     * ad.
     */
    private void showInterstitialOrOpen() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openVideoList();
        }
    }

    /**
     * Maps selectedIndex 0, 1 or 2 to the same number in the "value" extra; any other index starts
     * nothing. The favourites button passes 3 through its own listener.
     */
    private void openVideoList() {
        Intent intent;
        if (this.selectedIndex == 0) {
            intent = new Intent(this, Droid_AllvideosActivity.class);
            intent.putExtra("value", 0);
            startActivity(intent);
        } else if (this.selectedIndex == 1) {
            intent = new Intent(this, Droid_AllvideosActivity.class);
            intent.putExtra("value", 1);
            startActivity(intent);
        } else if (this.selectedIndex == 2) {
            intent = new Intent(this, Droid_AllvideosActivity.class);
            intent.putExtra("value", 2);
            startActivity(intent);
        }
    }

    /**
     * Both banner views are loaded and an interstitial is created only when there is a network and
     * ads are enabled. Otherwise both banners are hidden and interstitialAd stays null, which
     * onClick takes as a sign to open the list directly.
     */
    private void setupAds() {
        if (ConnectivityUtils.isNetworkAvailable(this) && appSettings.isAdEnabled()) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            AdView maddView = (AdView) findViewById(R.id.adView1);
            maddView.loadAd(new AdRequest.Builder().build());
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialRequest();
                    openVideoList();
                }
            });
            loadInterstitialRequest();
            // Returning here keeps the hide step below for the case where ads are off or there is
            // no network.
            return;
        }
        findViewById(R.id.adView).setVisibility(View.GONE);
        findViewById(R.id.adView1).setVisibility(View.GONE);
    }
    /**
     * Builds a new full-screen dialog on each back press; it can only be closed by its two
     * buttons, not by a touch outside.
     */
    private void showExitDialog() {
        this.exitDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestFeature must come before setContentView.
        this.exitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.setCanceledOnTouchOutside(false);
        this.exitDialog.setContentView(R.layout.activity_exit);

        // MATCH_PARENT in both directions, so the dialog fills the screen.
        this.exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window dialogWindow = this.exitDialog.getWindow();
        TextView okDialogBtn = (TextView) dialogWindow.findViewById(R.id.ad_okay_btn);
        TextView backDialogBtn = (TextView) dialogWindow.findViewById(R.id.ad_back_btn);
        okDialogBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Dismissed before finish so the dialog's window is not left attached to a
                // finishing activity.
                exitDialog.dismiss();
                finish();
            }
        });
        backDialogBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });


        ListView adListView = (ListView) dialogWindow.findViewById(R.id.ad_list);

        // The list gets an adapter only when ads have arrived; with none it stays empty.
        if (!(adList == null || adList.size() <= 0)) {
            adListView.setAdapter(new AdListAdapter(this));
        }
        exitDialog.show();

    }

    /**
     * Wires the banner tap, then creates lasManager with a callback object and calls three of its
     * methods with the app id. Of the callbacks, only the ad list, loadedAds and settings ones
     * act; the rest are empty.
     */
    private void setupLasAds() {
        adBannerImage = (ImageView) findViewById(R.id.img_ad_banner);
        adBannerImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                String appId = adList.get(currentAdIndex).a();
                lasManager.a(DroidMainActivity.this.getResources().getString(R.string.las_app_id), appId, "Exit");
                String package_name = adList.get(currentAdIndex).c();
                // The market: URI needs a store app; without one, startActivity throws
                // ActivityNotFoundException and the web store page opens instead.
                try {
                    DroidMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + package_name)));
                } catch (ActivityNotFoundException e) {
                    DroidMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
                }
            }
        });
        lasManager = new b(this, new b.a() {
            public void a(String appId) {
            }

            public void a(String appId, ArrayList<f> incomingAds, String time) {
                loadedAds = incomingAds;
            }

            public void b(String appId, ArrayList<com.a.a.b> adList, String time) {
            }

            public void a(String appId, String timvalue) {
            }

            public void a(String appId, d downloadInfo, String timevalue) {
            }

            // House ads arrive here. currentAdIndex is randomised within the new list before the
            // first banner loads, so the banner shows the ad that a tap opens.
            public void a(String appId, ArrayList<c> ads) {
                adList = ads;
                if (adList != null && adList.size() > 0) {
                    currentAdIndex = random.nextInt(adList.size());
                    loadBannerImage();
                    // Each delivery posts rotateAdTask again after adDelay milliseconds.
                    handler.postDelayed(rotateAdTask, adDelay);
                }
            }

            // The server sends "0" to switch the ads off.
            public void b(String appId, ArrayList<com.a.a.a> incomingAppSettings) {
                AdsConfig appSettings = AdsConfig.getInstance(DroidMainActivity.this);
                // Only the first settings entry is read, so an empty list throws
                // IndexOutOfBoundsException; any value other than "0" turns ads on.
                if (incomingAppSettings.get(0).a().equals("0")) {
                    appSettings.setAdEnabled(false);
                } else {
                    appSettings.setAdEnabled(true);
                }
            }

            public void b(String appId) {
            }

            public void a(boolean connected) {
            }
        });
        lasManager.a(getResources().getString(R.string.las_app_id));
        lasManager.b(getResources().getString(R.string.las_app_id));
        lasManager.c(getResources().getString(R.string.las_app_id));

    }

    /**
     * Builds the image URL from the current ad's f() value with Type=Exit, logs it, and has
     * Picasso load it asynchronously. The card becomes visible only once a bitmap arrives and is
     * hidden again when a load fails.
     */
    private void loadBannerImage() {
        String path = "http://ads.example/APICall/GetImageData.aspx?ImageName=" + adList.get(currentAdIndex).f() + "&Type=Exit";
        Log.e("IconPath", path);
        Picasso.with(this).load(path).into(new Target() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    localAdCard.setVisibility(View.VISIBLE);
                    adBannerImage.setImageBitmap(bitmap);

                }
            }

            public void onBitmapFailed() {
                localAdCard.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Must run before setupLasAds, because loadBannerImage shows and hides localAdCard. The
     * folder, videos, last-watched and settings buttons go to this activity's onClick; favourites
     * has its own listener that opens the list with value 3 and skips the interstitial.
     */
    public void bindViews() {
        allFoldersButton = (ImageView) findViewById(R.id.allfolders);
        localAdCard = (CardView) findViewById(R.id.card_view_local_ad);
        settingsButton = (ImageView) findViewById(R.id.iv_setting);
        findViewById(R.id.fav).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(DroidMainActivity.this, Droid_AllvideosActivity.class);
                intent.putExtra("value", 3);
                startActivity(intent);
            }
        });
        settingsButton.setOnClickListener(this);
        lastWatchedButton = (ImageView) findViewById(R.id.lastwatched);
        allVideosButton = (ImageView) findViewById(R.id.allvideos);
        allFoldersButton.setOnClickListener(this);
        lastWatchedButton.setOnClickListener(this);
        allVideosButton.setOnClickListener(this);
    }

    /**
     * Back never closes the screen directly; only the dialog's okay button finishes it.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Each list button records its index first, then goes through the interstitial only if
     * setupAds created one. Example: a tap on allvideos with ads off sets selectedIndex to 1 and
     * opens Droid_AllvideosActivity with value 1 at once.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allfolders:
                selectedIndex = 0;
                if (interstitialAd != null) {
                    showInterstitialOrOpen();
                    return;
                } else {
                    openVideoList();
                    return;
                }
            case R.id.allvideos:
                selectedIndex = 1;
                if (interstitialAd != null) {
                    showInterstitialOrOpen();
                    return;
                } else {
                    openVideoList();
                    return;
                }
            case R.id.lastwatched:
                selectedIndex = 2;
                if (interstitialAd != null) {
                    showInterstitialOrOpen();
                    return;
                } else {
                    openVideoList();
                    return;
                }
            case R.id.iv_setting:
                // The popup is anchored to the settings button and built from the application
                // context.
                PopupMenu popup = new PopupMenu(getApplicationContext(), settingsButton);
                popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Share and rate return false after starting their activity; privacy and
                        // settings break out to the final return true; unknown items return false.
                        switch (item.getItemId()) {
                            case R.id.shareApp:
                                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(android.content.Intent.EXTRA_TEXT, "Hi! Check it out " + getResources().getString(R.string.app_name) + " Application: https://play.google.com/store/apps/details?id=" + getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(Intent.createChooser(i, "Share with Friends"));
                                return false;
                            case R.id.rate:
                                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i2);
                                return false;
                            case R.id.privacy:
                                Intent intent = new Intent(DroidMainActivity.this, DroidPrivacy.class);
                                startActivity(intent);
                                break;
                            case R.id.setting:
                                intent = new Intent(DroidMainActivity.this, DroidSettingsActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            default:
                return;
        }
    }

    /**
     * Order matters: the layout must be set before bindViews looks up views, appSettings before
     * setupAds reads it, and bindViews before setupLasAds so the banner card exists when ads
     * arrive.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.droid_common_activity_main);
        appSettings = AdsConfig.getInstance(this);
        bindViews();
        setupLasAds();
        checkPermissions();
        setupAds();
    }

    protected void onDestroy() {
        // The banner rotation reposts itself, so it is stopped with the screen.
        handler.removeCallbacks(rotateAdTask);
        super.onDestroy();
    }

    /**
     * Reads adList directly on every call, so it is only attached when adList holds items. Each
     * row shows an ad's icon, name and description and opens its store page on tap.
     */
    public class AdListAdapter extends BaseAdapter {
        Context context;

        AdListAdapter(Context context) {
            this.context = context;
        }

        public c getAdItem(int position) {
            return adList.get(position);
        }

        public int getCount() {
            return adList.size();
        }

        public Object getItem(int position) {
            return getAdItem(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The row's position is stored as its tag so the click handler can tell which ad was
         * tapped.
         */
        public View getView(int position, View convertView, ViewGroup group) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            View innerView = inflater.inflate(R.layout.ad_list_items, null);
            c ad = getAdItem(position);
            RelativeLayout clickRegion = (RelativeLayout) innerView.findViewById(R.id.ll_app_item);
            final ImageView imageView = (ImageView) innerView.findViewById(R.id.ad_app_icon);
            // The icon uses the ad's e() value, while the banner uses f(). It is passed through
            // ConnectivityUtils.scaleBitmap with 1080 before display; a failed load leaves the
            // image view as inflated.
            Picasso.with(DroidMainActivity.this).load("http://ads.example/APICall/GetImageData.aspx?ImageName=" + ad.e() + "&Type=Exit").into(new Target() {
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(ConnectivityUtils.scaleBitmap(bitmap, DroidMainActivity.this, 1080));
                    }
                }

                public void onBitmapFailed() {
                }
            });
            TextView nameView = (TextView) innerView.findViewById(R.id.ad_app_name);
            nameView.setText(ad.b());
            TextView descView = (TextView) innerView.findViewById(R.id.ad_app_desc);
            descView.setText(ad.d());
            clickRegion.setTag(Integer.valueOf(position));
            clickRegion.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The tag was set from position, so toString and parseInt turn it back into
                    // the index. The store-link fallback is the same as for the banner tap.
                    int index = Integer.parseInt(view.getTag().toString());
                    String appId = adList.get(index).a();
                    lasManager.a(DroidMainActivity.this.getResources().getString(R.string.las_app_id), appId, "Exit");
                    String package_name = adList.get(index).c();
                    try {
                        DroidMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + package_name)));
                    } catch (ActivityNotFoundException e) {
                        DroidMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
                    }
                }
            });
            return innerView;
        }
    }
}
