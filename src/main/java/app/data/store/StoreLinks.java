/*
 * Builds a store details uri from the package name the package manager reports for this app; a
 * failed lookup throws NameNotFoundException.
 */
package app.data.store;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Store addresses of this app.
 */
public class StoreLinks {

    public static String getStorePageUrl(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        return "market://details?id=" + packageName;
    }
}
