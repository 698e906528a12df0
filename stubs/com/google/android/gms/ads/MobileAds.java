// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads.MobileAds): a(Context,
// String) is the initialise call, which has nothing to do here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void a(Context context, String appId) {
    }
}
