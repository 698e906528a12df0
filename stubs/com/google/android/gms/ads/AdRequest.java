// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest): an empty
// request, made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
