/*
 * Static wrapper that resolves a string resource id through the given Context.
 */
package app.ui.effects;

import android.content.Context;

public final class ResourceHelper {

    public static String getString(Context context, int resource) {
        return context.getString(resource);
    }
}
