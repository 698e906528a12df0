// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener): the "ad
// loaded" callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }
}
