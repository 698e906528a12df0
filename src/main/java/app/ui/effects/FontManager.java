/*
 * Lazily creates one process-wide FontManager that loads ProximaNova and Roboto typefaces from
 * assets, using string resources as the asset paths. getInstance creates the instance on its first
 * call and passes it the application context. initFonts then builds both families, keeps the
 * Roboto family in fonts, and hands that family to TypefaceUtils.preload.
 */
package app.ui.effects;

import android.content.Context;
import android.graphics.Typeface;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;

import app.typeface.TypefaceFamily;
import app.typeface.TypefaceUtils;

public class FontManager {

    private static FontManager instance;
    private TypefaceFamily fonts;

    /**
     * private constructor - use {@link #getInstance(android.content.Context)}
     * @param context - context
     */
    private FontManager(Context context) {
        initFonts(context);
    }

    public static FontManager getInstance(Context context) {

        if (instance == null) {
            // Only the application context reaches initFonts; later calls ignore their context
            // argument and return the same instance.
            instance = new FontManager(context.getApplicationContext());
            return instance;
        }

        return instance;
    }

    private void initFonts(Context context) {
        //setting ProximaNova fonts
        TypefaceFamily.Builder builder = new TypefaceFamily.Builder();
        // Each entry maps a Typeface style constant to a font file; here NORMAL, BOLD and ITALIC
        // carry the regular, semibold and light weights.
        builder.addTypeface(Typeface.NORMAL,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_proximanova_regular)));
        builder.addTypeface(Typeface.BOLD,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_proximanova_semibold)));
        builder.addTypeface(Typeface.ITALIC,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_proximanova_light)));
        builder.build();

        //setting roboto fonts
        builder = new TypefaceFamily.Builder();
        // Light and thin take the ITALIC and BOLD_ITALIC keys, no matter which is added first.
        builder.addTypeface(Typeface.BOLD,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_roboto_bold)));
        builder.addTypeface(Typeface.NORMAL,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_roboto_regular)));
        builder.addTypeface(Typeface.ITALIC,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_roboto_light)));
        builder.addTypeface(Typeface.BOLD_ITALIC,
                Typeface.createFromAsset(context.getAssets(),
                        ResourceHelper.getString(context, R.string.font_roboto_thin)));
        fonts = builder.build();
        TypefaceUtils.preload(fonts);
    }

    /**
     * Returns the Roboto family from initFonts: NORMAL regular, BOLD bold, ITALIC light,
     * BOLD_ITALIC thin.
     */
    public TypefaceFamily getFonts() {
        return fonts;
    }
}
