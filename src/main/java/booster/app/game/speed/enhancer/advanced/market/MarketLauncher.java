package booster.app.game.speed.enhancer.advanced.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a store uri, or the same page on the web store when no store app answers.
 */
public class MarketLauncher {

    public static void open(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uri.replace("market://", "http://play.google.com/store/apps/"))));
        }
    }
}
