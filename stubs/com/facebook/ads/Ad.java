// Stand-in for the Facebook Audience Network's Ad interface (com.facebook.ads.Ad): a marker for the
// stand-in ad objects; the app only compares ads by identity.
package com.facebook.ads;

public interface Ad {
}
