package mivolor.xvideoplayer.Controller.model;

/**
 * Preference keys shared by the settings screen and the player.
 */
public class SettingKeys {
    /**
     * Integer preference holding the player's layout mode.
     */
    public static final String layoutModeKey = "layout_mode";
}
