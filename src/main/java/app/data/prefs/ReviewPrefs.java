package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for set or get review dialog data from shared preferences
 */
public class ReviewPrefs {

    /**
     * @return shared preferences of the review dialog
     */
    public static SharedPreferences getPreferences(Context context) {
        // All review state lives in this private file, separate from other preferences.
        return context.getSharedPreferences("pref_name_review_dialog", Context.MODE_PRIVATE);
    }

    /**
     * @param preferences - preferences from {@link #getPreferences(Context)}
     * @return - launch count number
     */
    public static int getLaunchCount(SharedPreferences preferences) {
        // Returns 0 before the first launch has been counted.
        return preferences.getInt("launch_count", 0);
    }

    /**
     * @param preferences - preferences from {@link #getPreferences(Context)}
     * @return value stored by putAllowShowReview(), default value is true - dialog can be shown
     */
    public static boolean isAllowShowReview(SharedPreferences preferences) {
        return preferences.getBoolean("is_allow_show_review_dialog", true);
    }

    /**
     * Only stages the change. The caller must apply() or commit() the editor.
     */
    public static SharedPreferences.Editor putAllowShowReview(SharedPreferences.Editor editor, boolean isAllowShowReview) {
        return editor.putBoolean("is_allow_show_review_dialog", isAllowShowReview);
    }

    public static SharedPreferences.Editor putLaunchCount(SharedPreferences.Editor editor, int launchCount) {
        return editor.putInt("launch_count", launchCount);
    }
}
