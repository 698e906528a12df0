// Stand-in for the Facebook Audience Network's AdChoicesView (com.facebook.ads.AdChoicesView): an
// empty view, as no ad network is behind the stand-in ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
