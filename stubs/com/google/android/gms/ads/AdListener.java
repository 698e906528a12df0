// Stand-in for Google Mobile Ads' obfuscated AdListener (com.google.android.gms.ads.AdListener):
// d() is the "ad loaded" callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void d() {
    }
}
