/* Stand-in for the Google Mobile Ads InterstitialAd: never loads, so never shows. */
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad; no ad is ever served. */
public class InterstitialAd {

    /** Creates the interstitial for the given context. */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; with nothing served, it is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener told about ad events; no ad ever loads, so it is never told. */
    public void setAdListener(AdListener listener) {
    }

    /** Requests an ad: nothing is served, so it never becomes loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: always false. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if loaded; nothing is ever loaded, so this does nothing. */
    public void show() {
    }
}
