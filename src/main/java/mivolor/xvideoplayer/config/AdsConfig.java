package mivolor.xvideoplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether ads are shown, kept in shared preferences: on until the ad server's setting turns them
 * off.
 */
public class AdsConfig {
    private static final String PREFS_NAME = "ads_config";
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private final SharedPreferences prefs;

    private AdsConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AdsConfig getInstance(Context context) {
        return new AdsConfig(context);
    }

    public boolean isAdEnabled() {
        return prefs.getBoolean(KEY_AD_ENABLED, true);
    }

    public void setAdEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AD_ENABLED, enabled).apply();
    }
}
