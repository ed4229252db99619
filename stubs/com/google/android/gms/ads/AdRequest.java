/* Stand-in for the Google Mobile Ads AdRequest: an empty request built by its builder. */
package com.google.android.gms.ads;

/** An ad request; carries no data. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builder for {@link AdRequest}. */
    public static class Builder {

        /** Creates a builder. */
        public Builder() {
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
