package mivolor.xvideoplayer.DroidActivity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

/**
 * The player and list settings; on leaving, DroidMyApp copies the new values into
 * PlayerBaseActivity.
 */
public class DroidSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DroidMyApp.getInstance().initPreferences();
    }
}
