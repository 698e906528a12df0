// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads.MobileAds): initialize has
// nothing to do here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
