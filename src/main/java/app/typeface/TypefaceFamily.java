/*
 * Maps each of the four Typeface style constants to a Typeface so callers can look up a font by
 * the style a view already has. The Builder fills the map, and build fills every unset style with
 * the first non-null typeface added, so a built family answers all four styles.
 */
package app.typeface;

import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Basic class used to store different typeface styles for using with {@link android.widget.TextView#setTypeface(Typeface)}
 *
 * Instances are created with {@link app.typeface.TypefaceFamily.Builder}
 *
 * Use {@link app.typeface.TypefaceFamily} in conjunction with {@link app.typeface.TypefaceUtils#applyToView(android.view.View, TypefaceFamily)}
 * to apply custom fonts quickly
 */
public class TypefaceFamily {

    /**
     * Keyed by style constant; the initial capacity of four matches the four allowed styles.
     */
    private SparseArray<Typeface> typefaces;

    private TypefaceFamily() {
        typefaces = new SparseArray<Typeface>(4);
    }

    /**
     * Shared guard for lookups and for Builder.addTypeface; any int other than the four style
     * constants throws IllegalArgumentException.
     */
    private static void checkStyle(int style) {
        if (style != Typeface.NORMAL && style != Typeface.BOLD && style != Typeface.ITALIC && style != Typeface.BOLD_ITALIC) {
            throw new IllegalArgumentException("Invalid typeface style! Have to be one of Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC or Typeface.BOLD_ITALIC");
        }
    }

    Typeface getTypeface(int style) {
        checkStyle(style);
        return typefaces.get(style);
    }

    public static class Builder {
        private TypefaceFamily family;
        /**
         * The first non-null typeface passed to addTypeface; build substitutes it for every style
         * left unset, and build throws if it is still null.
         */
        private Typeface defaultTypeface;

        public Builder() {
            family = new TypefaceFamily();
        }

        public Builder addTypeface(int style, Typeface typeface) {
            checkStyle(style);

            if (defaultTypeface == null) {
                defaultTypeface = typeface;
            }

            family.typefaces.put(style, typeface);
            return this;
        }

        public TypefaceFamily build() {
            if (defaultTypeface == null) {
                throw new IllegalStateException("At least one typeface style have to be set!");
            }

            if (family.typefaces.get(Typeface.NORMAL) == null) {
                family.typefaces.put(Typeface.NORMAL, defaultTypeface);
            }

            if (family.typefaces.get(Typeface.BOLD) == null) {
                family.typefaces.put(Typeface.BOLD, defaultTypeface);
            }

            if (family.typefaces.get(Typeface.ITALIC) == null) {
                family.typefaces.put(Typeface.ITALIC, defaultTypeface);
            }

            if (family.typefaces.get(Typeface.BOLD_ITALIC) == null) {
                family.typefaces.put(Typeface.BOLD_ITALIC, defaultTypeface);
            }

            TypefaceFamily result = family;
            // Dropping the reference means no later builder call can change the family just
            // returned.
            family = null;
            return result;
        }
    }
}
