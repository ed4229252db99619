/* Stand-in for the Google Mobile Ads AdListener: callbacks with empty defaults. */
package com.google.android.gms.ads;

/** Ad event listener; subclasses override what they need. */
public abstract class AdListener {

    /** Called when the ad is closed. */
    public void onAdClosed() {
    }
}
