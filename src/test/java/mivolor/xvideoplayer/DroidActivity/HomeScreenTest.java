/*
 * Drives the home activity under Robolectric and checks what a user sees or starts from it: the
 * labels and storage permission request at start, the targets of the settings popup entries, the
 * settings screen writing the static player flags, the exit dialog with house ads, the rotating ad
 * banner and the ad switch from a server setting. Each test builds a fresh activity through home()
 * or an ActivityController. Tests that depend on posted work idle the main looper before
 * asserting. The static lists on com.a.b.b are filled before the activity is built, so that its
 * setup already sees them.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import mivolor.xvideoplayer.AppTestBase;
import mivolor.xvideoplayer.config.AdsConfig;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the settings popup, the exit dialog and the ads of the home screen. The start test
 * prints the home screen's labels, which makes it the README's start command.
 */
public class HomeScreenTest extends AppTestBase {

    /**
     * Runs create, start and resume through setup() and returns the live activity. Each call makes
     * a new instance, which is why serverSettingZeroTurnsAdsOff calls it twice to see state
     * written by the first.
     */
    private static DroidMainActivity home() {
        return Robolectric.buildActivity(DroidMainActivity.class).setup().get();
    }

    /**
     * Derives all six arguments from the id, so id "2" gives "App 2", "pkg.2", "About 2", "icon2"
     * and "banner2". The banner test expects its market link to carry the "pkg." form.
     */
    private static com.a.a.c houseAd(String id) {
        return new com.a.a.c(id, "App " + id, "pkg." + id, "About " + id, "icon" + id, "banner" + id);
    }

    @Test
    public void startShowsHomeScreen() {
        // Guards that the run uses the app's own Application class, which later tests in this
        // suite reach through DroidMyApp.getInstance().
        assertTrue(context instanceof DroidMyApp);
        Activity home = home();
        List<String> labels = texts(home.getWindow().getDecorView());
        System.out.println("Home screen: " + labels);
        assertTrue(labels.containsAll(Arrays.asList("All folders", "All videos", "Last watched", "Favourites")));
        // Robolectric keeps only the last permission request, so a later request during setup
        // would replace this one with its own code and permissions.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // With no server setting added, ads stay on and the banner is visible; compare
        // serverSettingZeroTurnsAdsOff.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    /**
     * Fires the chosen entry through the popup's listener, because a shadow popup is not clicked
     * on screen. Returns the next started intent, or null if the entry started none. Each call
     * consumes one started activity, so calls on one activity must follow the order of its starts.
     */
    private static Intent chooseSetting(Activity home, int itemId) {
        home.findViewById(R.id.iv_setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void settingsPopupSharesRatesAndOpensPrivacy() {
        Activity home = home();
        Intent share = chooseSetting(home, R.id.shareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text inside must
        // name the package.
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(context.getPackageName()));
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(),
                chooseSetting(home, R.id.rate).getData().toString());

        Intent privacyIntent = chooseSetting(home, R.id.privacy);
        assertEquals(DroidPrivacy.class.getName(), privacyIntent.getComponent().getClassName());
        // Builds the privacy screen from the very intent the popup produced, so whatever that
        // intent carries reaches the screen.
        Activity privacy = Robolectric.buildActivity(DroidPrivacy.class, privacyIntent).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.petrol);
        // The page is a bundled asset loaded into the WebView.
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsReachTheListsWhenLeft() throws Exception {
        Activity home = home();
        Intent intent = chooseSetting(home, R.id.setting);
        ActivityController<DroidSettingsActivity> settings = Robolectric.buildActivity(DroidSettingsActivity.class, intent).setup();
        PreferenceActivity screen = settings.get();
        ((SwitchPreference) screen.findPreference("main_video_viewer")).setChecked(false);
        ((ListPreference) screen.findPreference("layout")).setValue("2");
        // The static still holds its default of 0 here, so preference changes reach
        // PlayerBaseActivity only when the settings screen pauses, not as each value is set.
        assertEquals(0, PlayerBaseActivity.layoutIndex);
        settings.pause();
        assertFalse(PlayerBaseActivity.mainVideoViewer);
        assertEquals(2, PlayerBaseActivity.layoutIndex);
        addVideo("A", "Camera", "/sdcard/a.mp4", 1000, 100, 10);
        Activity list = openFromHome(R.id.allvideos);
        // Layout index 2 shows up as a three-column grid on the All videos screen.
        assertEquals(3, ((GridView) list.findViewById(R.id.grid)).getNumColumns());
    }

    @Test
    public void backShowsExitDialogWithHouseAds() {
        // Filled before home() so the exit dialog the activity builds lists both entries.
        com.a.b.b.houseAds.addAll(Arrays.asList(houseAd("1"), houseAd("2")));
        Activity home = home();
        // Lets the work the activity posted during setup run before back is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ads = (ListView) dialog.findViewById(R.id.ad_list);
        assertEquals(2, ads.getAdapter().getCount());
        // The dialog's back button only dismisses it. The activity keeps running, and a second
        // back press opens a new dialog.
        dialog.findViewById(R.id.ad_back_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_okay_btn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void houseAdBannerRotatesAndReportsClicks() {
        // Three ads make the rotation wrap: from index 2 the next index is (2 + 1) % 3 = 0.
        com.a.b.b.houseAds.addAll(Arrays.asList(houseAd("1"), houseAd("2"), houseAd("3")));
        ActivityController<DroidMainActivity> controller = Robolectric.buildActivity(DroidMainActivity.class).setup();
        DroidMainActivity home = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int first = home.currentAdIndex;
        // Advancing the clock by exactly adDelay runs one posted rotation step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(home.adDelay));
        assertEquals((first + 1) % 3, home.currentAdIndex);

        home.findViewById(R.id.img_ad_banner).performClick();
        // Ids "1" to "3" were added in list order, so the shown ad's id is its index plus one.
        String adId = String.valueOf(home.currentAdIndex + 1);
        assertEquals(Arrays.asList("demo-app/" + adId + "/Exit"), com.a.b.b.clickReports);
        assertEquals("market://details?id=pkg." + adId, shadowOf(home).getNextStartedActivity().getData().toString());
        // Destroying the activity must take the pending rotation task off the handler so it stops
        // running.
        controller.destroy();
        assertFalse(home.handler.hasCallbacks(home.rotateAdTask));
    }

    @Test
    public void serverSettingZeroTurnsAdsOff() {
        // The first home screen reads this "0" setting and turns the AdsConfig switch off. The
        // second home screen then starts with ads off: both banners are hidden and no interstitial
        // is created.
        com.a.b.b.settings.add(new com.a.a.a("0"));
        home();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AdsConfig.getInstance(context).isAdEnabled());
        DroidMainActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView1).getVisibility());
        assertNull(home.interstitialAd);
    }
}
