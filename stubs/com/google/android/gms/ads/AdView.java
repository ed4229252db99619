/* Stand-in for the Google Mobile Ads AdView: a plain view that never shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Banner ad view; loading a request does nothing. */
public class AdView extends View {

    /** Creates the view in code. */
    public AdView(Context context) {
        super(context);
    }

    /** Creates the view when inflated from a layout. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: no ad is ever served, so this does nothing. */
    public void loadAd(AdRequest request) {
    }
}
