// Stand-in for the Facebook Audience Network's AdIconView (com.facebook.ads.AdIconView): an empty
// view that layouts (native_banner_layout) can inflate.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
