/*
 * Serves as the process-wide application object. It holds a static instance, a DataManager and a
 * concurrent map of selected track ids to paths. onCreate first copies stored player preferences
 * into PlayerBaseActivity's static fields, then fills the map from the favourites table. Player
 * volume is kept in default shared preferences under its own key.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.Controller.model.SettingKeys;
import mivolor.xvideoplayer.DroidDatabase.MyContentProvider;
import mivolor.xvideoplayer.utils.AppUtils;
import mivolor.xvideoplayer.utils.DataManager;

import java.util.concurrent.ConcurrentHashMap;

public class DroidMyApp extends Application {
    /**
     * Assigned in initPreferences, so getInstance returns null until onCreate has run.
     */
    private static DroidMyApp instance;
    private DataManager dataManager;
    /**
     * Maps track id to path. A ConcurrentHashMap may be used from several threads, and it throws
     * NullPointerException on a null id or path.
     */
    private ConcurrentHashMap<String, String> selectedItems = new ConcurrentHashMap<>();

    private SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static DroidMyApp getInstance() {
        return instance;
    }

    // Copies the stored player settings into the player's static fields.
    void initPreferences() {
        instance = this;
        dataManager = new DataManager(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        PlayerBaseActivity.mainVideoViewer = prefs.getBoolean("main_video_viewer", true);
        PlayerBaseActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
        PlayerBaseActivity.portraitModeOff = prefs.getBoolean("portrait_mode_off", false);
        PlayerBaseActivity.sleepModeOff = prefs.getBoolean("sleep_mode_off", false);
        PlayerBaseActivity.playerLayoutMode = AppUtils.getIntPreference(this, SettingKeys.layoutModeKey, 0);

        // The layout is stored as a string and parsed, so a non-numeric value throws
        // NumberFormatException.
        PlayerBaseActivity.layoutIndex = Integer.valueOf(prefs.getString("layout", "0"));


    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public void setPlayerVolume(int volume) {
        // commit writes synchronously on the calling thread.
        getPrefs(this).edit().putInt("player_volum_video", volume).commit();
    }

    public void addItem(MediaItem track) {
        // putIfAbsent keeps the first path when an id repeats.
        this.selectedItems.putIfAbsent(track.getId(), track.getPath());
    }

    public void removeItemById(String id) {
        // Concatenation turns a null id into the key "null" instead of throwing.
        this.selectedItems.remove("" + id);
    }

    public void addEntry(String id, String path) {
        this.selectedItems.putIfAbsent(id, path);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex once the base context is attached, before onCreate.
        MultiDex.install(this);
    }

    public void removeItem(MediaItem track) {
        this.selectedItems.remove(track.getId());
    }

    public void clearItems() {
        this.selectedItems.clear();
    }

    public boolean containsItem(MediaItem track) {
        return this.selectedItems.containsKey(track.getId());
    }

    public int getPlayerVolume() {
        // Defaults to 100 when no volume has been saved.
        return getPrefs(this).getInt("player_volum_video", 100);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPreferences();
        // Favourites saved in an earlier run are selected again.
        Cursor cursor = getContentResolver().query(MyContentProvider.favoriteUri, null, null, null, null);
        // moveToFirst is false for an empty result, so the loop is skipped; the cursor is closed
        // either way.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                addEntry(cursor.getString(cursor.getColumnIndex("track_id")), cursor.getString(cursor.getColumnIndex("stream")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
