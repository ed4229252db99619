/* Stand-in for the obfuscated Google Mobile Ads AdListener: callbacks with empty defaults. */
package com.google.android.gms.ads;

/** Ad event listener; subclasses override what they need. */
public abstract class a_2 {

    /** Called when the ad is closed. */
    public void c() {
    }
}
