/* Stand-in for the obfuscated house-ad server client: answers from static in-memory lists, no network. */
package com.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** House-ad client; answers are posted to the main thread from the lists below. */
public class b {

    /** House ads handed out by {@link #a(String)}; fill before the app starts. */
    public static final ArrayList<com.a.a.c> houseAds = new ArrayList<>();

    /** Settings handed out by {@link #b(String)}; fill before the app starts. */
    public static final ArrayList<com.a.a.a> settings = new ArrayList<>();

    /** Ads handed out by {@link #c(String)}; fill before the app starts. */
    public static final ArrayList<com.a.a.f> ads = new ArrayList<>();

    /** Click reports recorded as "appId/adAppId/place". */
    public static final ArrayList<String> clickReports = new ArrayList<>();

    private final a listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Listener for the server's answers. */
    public interface a {
        void a(String appId);

        void a(String appId, ArrayList<com.a.a.f> ads, String time);

        void b(String appId, ArrayList<com.a.a.b> list, String time);

        void a(String appId, String time);

        void a(String appId, com.a.a.d info, String time);

        void a(String appId, ArrayList<com.a.a.c> houseAds);

        void b(String appId, ArrayList<com.a.a.a> settings);

        void b(String appId);

        void a(boolean connected);
    }

    /** Creates a client that answers the given listener. */
    public b(Context context, a listener) {
        this.listener = listener;
    }

    /** Requests the house ads. */
    public void a(String appId) {
        ArrayList<com.a.a.c> copy = new ArrayList<>(houseAds);
        mainHandler.post(() -> listener.a(appId, copy));
    }

    /** Requests the app settings; answers only when at least one setting is held. */
    public void b(String appId) {
        if (settings.isEmpty()) {
            return;
        }
        ArrayList<com.a.a.a> copy = new ArrayList<>(settings);
        mainHandler.post(() -> listener.b(appId, copy));
    }

    /** Requests the ad list, stamped with the current time. */
    public void c(String appId) {
        ArrayList<com.a.a.f> copy = new ArrayList<>(ads);
        String time = String.valueOf(System.currentTimeMillis());
        mainHandler.post(() -> listener.a(appId, copy, time));
    }

    /** Reports a click on a house ad. */
    public void a(String appId, String adAppId, String place) {
        clickReports.add(appId + "/" + adAppId + "/" + place);
    }
}
