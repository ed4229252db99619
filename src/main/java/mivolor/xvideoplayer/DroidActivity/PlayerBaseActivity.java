package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Holds the player settings that DroidMyApp copies from the preferences, and applies the screen
 * ones to every player screen.
 */
public class PlayerBaseActivity extends Activity {
    public static boolean mainVideoViewer;
    public static boolean switchToNextVideo;
    public static boolean portraitModeOff;
    public static boolean sleepModeOff;
    public static int playerLayoutMode;
    /**
     * 0 list, 1 to 3 grids of 2, 3 and 4 columns.
     */
    public static int layoutIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (portraitModeOff) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (sleepModeOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
