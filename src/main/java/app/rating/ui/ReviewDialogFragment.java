package app.rating.ui;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;

import app.data.prefs.ReviewPrefs;
import app.data.store.StoreLinks;

/**
 * Review prompt that is due every frequency-th launch until the user picks review or never.
 */
public class ReviewDialogFragment extends ListenerFragment<ReviewDialogFragment.ReviewListener> {

    private String appName;
    private int frequency;

    /**
     * Factory method for new instance
     * @param appName - application name which displays in dialog title
     * @param frequency - the dialog is due on every launch whose number is a multiple of this value
     * @return new instance of ReviewDialogFragment
     */
    public static ReviewDialogFragment newInstance(String appName, int frequency) {

        ReviewDialogFragment reviewDialog = new ReviewDialogFragment();

        // The fields are set for immediate use. The arguments hold the same values so that
        // onCreateDialog() can read them after recreation.
        reviewDialog.appName = appName;
        reviewDialog.frequency = frequency;

        Bundle args = new Bundle();
        args.putString("key_app_name", appName);
        args.putInt("key_frequency", frequency);
        reviewDialog.setArguments(args);
        return reviewDialog;
    }

    /**
     * Factory method for new instance with default config
     * Review dialog will be due every 4th launch
     * @param appName - application name which displays in dialog title
     * @return new instance of ReviewDialogFragment
     */
    public static ReviewDialogFragment newInstanceDefault(String appName) {

        return newInstance(appName, 4);
    }

    /**
     * Called after shouldShowReview() has checked the launch. With frequency 4, the stored count
     * goes 0 to 1, then on later launches to 2, 3 and 4.
     */
    private void incrementLaunchCount(Context context) {
        SharedPreferences preferences = ReviewPrefs.getPreferences(context);
        int launchCount = ReviewPrefs.getLaunchCount(preferences) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        ReviewPrefs.putLaunchCount(editor, launchCount);
        editor.apply();
    }

    private boolean shouldShowReview(Context context) {
        SharedPreferences preferences = ReviewPrefs.getPreferences(context);
        // The stored count does not include the current launch yet, so one is added here. With a
        // stored count of 3, the value becomes 4 and 4 % 4 == 0.
        int launchCount = ReviewPrefs.getLaunchCount(preferences);
        launchCount++;

        final boolean isAllowShowReviewDialog = ReviewPrefs.isAllowShowReview(preferences);

        // A frequency of 0 throws ArithmeticException. A frequency of 1 is due on every launch.
        return (launchCount % frequency == 0) && isAllowShowReviewDialog;
    }

    private void openStorePage(Context context) {
        //build url for the application's page and open it
        try {
            String marketUrl = StoreLinks.getStorePageUrl(context);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package lookup fails, the store page is not opened and the dialog stays
            // dismissed.
            ex.printStackTrace();
        }
    }

    /**
     * Use this method for allowing or disabling showing Rate App Dialog
     * @param context - context
     * @param allowReviewDialog - boolean value;
     *                          true - dialog can be shown (default behavior)
     *                          false - dialog can't be shown
     */
    public void setReviewAllowed(Context context, boolean allowReviewDialog) {
        SharedPreferences preferences = ReviewPrefs.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        ReviewPrefs.putAllowShowReview(editor, allowReviewDialog);
        editor.apply();
    }

    /**
     * Shows the dialog if it is due and allowed, then counts the launch
     * @param context - context
     * @param fragmentManager - fragment manager
     * @param tag - string tag
     * @return true if dialog is showing, false otherwise
     */
    public boolean showIfNeeded(Context context, FragmentManager fragmentManager, String tag) {
        boolean isDialogShowing = shouldShowReview(context);
        if (isDialogShowing) {
            // Calls super.show() directly, so no due-check is repeated here.
            super.show(fragmentManager, tag);
        }
        // The count goes up on every call, whether or not the dialog was shown. The check must run
        // before this so it sees the current launch.
        incrementLaunchCount(context);
        return isDialogShowing;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the values so that onCreateDialog() can restore them after process death. Then
        // savedInstanceState is preferred over the arguments.
        savedInstanceState.putString("key_app_name", appName);
        savedInstanceState.putInt("key_frequency", frequency);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = null;

        if (savedInstanceState == null) {
            appName = getArguments().getString("key_app_name");
            bundle = getArguments();
        } else {
            appName = savedInstanceState.getString("key_app_name");
            bundle = savedInstanceState;
        }

        frequency = bundle.getInt("key_frequency");

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        // The dialog cannot be dismissed by back or outside touch, so every exit goes through one
        // of the three buttons.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTextView = dialog.findViewById(R.id.text_title);
        titleTextView.setText(getString(R.string.review_title, appName));

        Button neverButton = dialog.findViewById(R.id.button_never);
        neverButton.setOnClickListener(new NeverClickListener());

        Button reviewButton = dialog.findViewById(R.id.button_review);
        reviewButton.setOnClickListener(new ReviewClickListener());

        Button laterButton = dialog.findViewById(R.id.button_later);
        laterButton.setOnClickListener(new LaterClickListener());

        return dialog;
    }

    public interface ReviewListener {
        /**
         * Called if user clicked 'never' button
         */
        void onNever();
        /**
         * Called if user clicked 'review' button
         */
        void onReview();
        /**
         * Called if user clicked 'later' button
         */
        void onLater();
    }

    class ReviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (getListener() != null) {
                getListener().onReview();
            }
            // Dismisses first. Then the prompt is turned off for good and the store page is
            // opened.
            dismiss();
            setReviewAllowed(getActivity(), false);
            openStorePage(getActivity());
        }
    }

    class NeverClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onNever();
            }
            dismiss();
            // The prompt stays off until setReviewAllowed(context, true) is called.
            setReviewAllowed(getActivity(), false);
        }
    }

    class LaterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onLater();
            }
            // Only dismisses. The launch counter keeps going, so the dialog is due again at the
            // next multiple.
            dismiss();
        }
    }
}
