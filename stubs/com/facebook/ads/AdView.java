// Stand-in for the Facebook Audience Network's AdView (com.facebook.ads.AdView): an empty banner
// view. The app sets no listener on it, so a load has nothing to report and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
