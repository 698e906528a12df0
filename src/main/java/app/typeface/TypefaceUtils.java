/*
 * Walks a view tree depth first and, on every TextView found, swaps the typeface for the family's
 * entry matching the style the view already had, so bold stays bold and italic stays italic.
 */
package app.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtils {

    private static void applyToTextView(View v, TypefaceFamily family) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            Typeface oldTypeface = t.getTypeface();
            int oldStyle = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();
            t.setTypeface(family.getTypeface(oldStyle));
            // ORs in subpixel positioning while keeping every existing paint flag.
            t.setPaintFlags(t.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    private static void applyToViewGroup(ViewGroup root, TypefaceFamily family) {
        for (int i = 0; i < root.getChildCount(); ++i) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                applyToViewGroup((ViewGroup) v, family);
            } else {
                applyToTextView(v, family);
            }
        }
    }

    public static void preload(TypefaceFamily family) {

    }

    public static void applyToView(View v, TypefaceFamily family) {
        if (v instanceof ViewGroup) {
            applyToViewGroup((ViewGroup) v, family);
        } else {
            applyToTextView(v, family);
        }
    }
}
