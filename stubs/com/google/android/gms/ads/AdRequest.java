// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest): an empty
// request; its Builder builds through a() or build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        /** Builds the request (obfuscated name). */
        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
