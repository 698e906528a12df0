// Stand-in for the support library's obfuscated AppCompatTextView (android.support.v7.widget.y): a
// plain android.widget.TextView that layouts can inflate.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class y extends android.widget.TextView {
    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
