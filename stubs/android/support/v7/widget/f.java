// Stand-in for the support library's obfuscated AppCompatButton (android.support.v7.widget.f): a
// plain android.widget.Button that layouts can inflate.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class f extends android.widget.Button {
    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
