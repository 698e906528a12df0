// Stand-in for the Facebook Audience Network's AdSize (com.facebook.ads.AdSize): the one size the
// app names.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
