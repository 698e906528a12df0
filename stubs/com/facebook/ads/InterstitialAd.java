// Stand-in for the Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd): no
// ad network. A load reports "loaded" on the main thread; show() displays nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never calls onError, unlike the real ad, whose load can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Nothing is displayed; returns false. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
