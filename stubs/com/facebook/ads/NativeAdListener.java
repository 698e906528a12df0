// Stand-in for the Facebook Audience Network's NativeAdListener (com.facebook.ads.NativeAdListener):
// the callbacks the app implements for native banner ads.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
