/* Stand-in for the obfuscated Google Mobile Ads AdRequest: an empty request built by its builder. */
package com.google.android.gms.ads;

/** An ad request; carries no data. */
public class c_2 {

    private c_2() {
    }

    /** Builder for {@link c_2}. */
    public static class a {

        /** Creates a builder. */
        public a() {
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
