/*
 * Runs the main game booster screen: it loads saved modes and game tiles from shared preferences
 * and shows the tiles in a grid that ends with an Add Apps tile. The user can boost a game, or
 * enter apply mode to remove games or attach a mode to them. A boost tap waits two seconds and
 * then drives a progress bar from a Timer; at 90 a BoostTask kills background processes off the UI
 * thread, then launches the game and finishes this activity. The static apps and modes lists are
 * shared state: sorting, selection, removal and mode assignment rewrite them and save apps back to
 * preferences as JSON. Ads, a review prompt, a periodic notification and a launcher shortcut
 * switch are set up in onCreate.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.app.game.speed.enhancer.advanced.data.json.AppListSerializer;
import app.data.model.AppInfo;
import app.data.model.QuickSetting;
import booster.app.game.speed.enhancer.advanced.data.startup.ActivityInitializer;
import booster.app.game.speed.enhancer.advanced.market.MarketLauncher;
import ui.adapter.ApplyModeAdapter;
import ui.adapter.GridModeAdapter;
import app.ui.effects.AnimatorFactory;
import app.ui.effects.FontManager;
import app.ui.effects.ResourceHelper;
import app.rating.ui.ReviewDialogFragment;
import app.typeface.TypefaceUtils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.MobileAds;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the review dialog, for the number progress bar, and for the bottom
 * sheet opened from the menu popup's shortcut entry.
 */
public class MainActivity extends BaseBoosterActivity implements ReviewDialogFragment.ReviewListener, OnProgressBarListener, BottomSheetListener {
    /**
     * Set to this activity in onCreate; the sortBy methods pass it to each new GridModeAdapter, so
     * they must not run before onCreate assigns it.
     */
    public static Context context;
    /**
     * Game tiles shown in the grid, held statically across activity instances. After any sortBy
     * call the Add Apps tile is the last element, and every loop here that stops at size() - 1
     * relies on that to touch only real games. Saved under the "apps" preference key.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    public static GridView appGrid;
    public static Drawable appIcon;
    public static String appName;
    public static FrameLayout coverLayout;
    /**
     * Position of the tile tapped for boosting; selectedApp holds the same entry and is what
     * BoostTask launches.
     */
    public static int selectedIndex;
    /**
     * Read by updateApplyButtons: zero dims the apply buttons and clears selectionActive. It is
     * reset to 0 each time apply mode is left from the Remove button, the edit button, the Apply
     * button or Back.
     */
    public static int selectedCount = 0;
    /**
     * Stored under "main_sort": 0 sorts by date added, 1 by name, 2 by install time; any other
     * value leaves the list in its current order.
     */
    public static int sortMode = 0;
    public static GridModeAdapter appsAdapter;
    /**
     * Quick-setting modes offered in the apply popup, saved under "modes"; addDefaultModes fills
     * it with ids 1 to 4 when nothing was loaded.
     */
    public static ArrayList<QuickSetting> modes = new ArrayList<QuickSetting>();
    public static MainActivity instance;
    public static Boolean notificationOn = true;
    /**
     * Launch countdown for the boost notification; see the notification block in onCreate for how
     * it cycles.
     */
    public static int notificationCount = 0;
    public static Typeface typeface;
    public static AppInfo selectedApp;
    /**
     * Cover height taken from the layout params in onCreate; each exit from apply mode rebuilds
     * the cover's params with this height.
     */
    public int coverHeight;
    public LinearLayout applyModeLayout;
    public ImageView appIconView;
    public ImageView rotatingIcon;
    public SharedPreferences prefs;
    public int selectedModeIndex;
    /**
     * Toggled by the edit button; true while the grid uses the apply-mode adapter and the
     * ApplyMode panel is shown.
     */
    public Boolean applyModeActive = false;
    public Boolean selectionActive = false;
    /**
     * Blocks grid taps from the moment a game is tapped; it is set back to false only when
     * BoostTask cannot launch the game, because a successful launch finishes the activity.
     */
    public Boolean boosting = false;
    LinearLayout mainCover;
    ProgressBar progressIndicator;
    TextView titleText, subtitleText, boostingText;
    public int executionCount = 0;
    /**
     * True for 2000 ms after a first Back press outside apply mode; a second press in that window
     * exits.
     */
    boolean exitPending = false;
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Drives the boost progress bar; a new one is created for each boost and cancelled by
     * BoostTask or onDestroy.
     */
    private Timer progressTimer;
    private NumberProgressBar progressBar;
    private InterstitialAd interstitialAd;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Thread pool that schedules the blinking boosting text; replaced on each boost and shut down
     * in onDestroy.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Built during activity construction on the main thread, so runnables posted to it run on the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Interpolates by scaling the span and rounding: from 0 to 100 at fraction 0.37 it returns
     * Math.round(37.0) = 37. The start value is not added back, so the result is only the plain
     * position when the start is 0, as in createProgressAnimator.
     */
    private TypeEvaluator<Integer> progressEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * fraction);
        }
    };
    /**
     * Copies each animated value into progressIndicator; the int cast works because
     * progressEvaluator produces Integer values.
     */
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progressIndicator.setProgress((int) animation.getAnimatedValue());
        }
    };

    /**
     * Fades the boosting text in and then out, 250 ms each, so one blink takes 500 ms, which
     * matches the 500 ms delay used by startProgressTimer and makes the blinks run roughly back to
     * back.
     */
    private void blinkBoostingText() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(boostingText, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(250);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(boostingText, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(250);
        animators.add(fadeIn);
        animators.add(fadeOut);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * Builds, without starting, a two-second linear animator that counts from 0 to 100 through
     * progressEvaluator and pushes each value into progressIndicator through
     * progressUpdateListener.
     */
    private Animator createProgressAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, 100);
        animator.setEvaluator(progressEvaluator);
        animator.addUpdateListener(progressUpdateListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        return animator;
    }

    /**
     * Applies the fonts from FontManager to both cover title lines; called once from onCreate
     * after the views are found.
     */
    private void applyTitleTypeface() {
        TypefaceUtils.applyToView(titleText, FontManager.getInstance(this).getFonts());
        TypefaceUtils.applyToView(subtitleText, FontManager.getInstance(this).getFonts());
    }

    private void updateTitleText() {
        // The Add Apps tile is always in the list, so there are games only with more than one tile.
        if (apps.size() > 1) {
            titleText.setText(ResourceHelper.getString(this, R.string.gameboost_top_boost));
            subtitleText.setText(ResourceHelper.getString(this, R.string.gameboost_top_ready));
        } else {
            titleText.setText(ResourceHelper.getString(this, R.string.gameboost_top_add));
            subtitleText.setText(ResourceHelper.getString(this, R.string.gameboost_top_game));
        }
    }

    /**
     * Loads the interstitial once, in onCreate; it is shown only when the ad button is tapped and
     * isAdLoaded() is true, and every listener callback is left empty.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_ad));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Requests a native banner ad; the layout is only built once the load callback confirms the
     * ad, because showNativeBannerAd reads the ad's text fields, which are filled by then.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_ad));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load callback that belongs to some other ad object than the one now
                // held in the field, so a stale callback cannot inflate a second banner.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Starts the rotate_circle animation on the ring image; the edit button, boost start and
     * onDestroy all clear it again with clearAnimation and setAnimation(null).
     */
    private void startRotateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_circle);
        rotatingIcon.setAnimation(animation);
        rotatingIcon.startAnimation(animation);
    }

    /**
     * Blinks the boosting text about every 500 ms until the pool is shut down, which happens on
     * the next boost or in onDestroy.
     */
    private void startProgressTimer() {
        // A new pool is created on each call, and the previous one is shut down first.
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = Executors.newScheduledThreadPool(2);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The pool thread cannot run view animations, so each tick posts the blink to the
                // main-thread handler.
                handler.post(new Runnable() {
                    public void run() {
                        blinkBoostingText();
                    }
                });
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Reports whether a package exists by asking PackageManager for its ApplicationInfo: success
     * gives true and NameNotFoundException gives false. parseApps uses it to drop games that were
     * uninstalled since they were saved.
     */
    public Boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        loadNativeBannerAd();
        loadInterstitialAd();
        // A saved state means the activity is being recreated, for example after rotation, so the
        // review prompt is only considered on a fresh start.
        if (savedInstanceState == null) {

            // Create the dialog and set the review listener
            ReviewDialogFragment dialog = ReviewDialogFragment.newInstanceDefault(getString(R.string.app_name));
            dialog.setListener(this);

            // Show the dialog, if needed
            dialog.showIfNeeded(this, getFragmentManager(), "");
        }

        mainCover = findViewById(R.id.main_cover);
        rotatingIcon = findViewById(R.id.iv2);
        titleText = findViewById(R.id.game_boost_center_title1);
        subtitleText = findViewById(R.id.game_boost_center_title2);
        boostingText = findViewById(R.id.game_boost_boosting_text);
        // Runs before apps is loaded from preferences, so it reflects whatever the static list
        // holds at this point; onPostResume sets the titles again after sorting.
        updateTitleText();
        startRotateAnimation();
        applyTitleTypeface();
        progressBar = findViewById(R.id.game_boost_progressbar);
        progressBar.setOnProgressBarListener(this);

        // The switch's starting state is set before the listener is attached, so these calls send
        // no shortcut broadcast at startup.
        SwitchButton switchButton = findViewById(R.id.switch_button);

        switchButton.setChecked(true);
        switchButton.isChecked();
        switchButton.toggle();
        switchButton.setShadowEffect(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Both branches build the same shortcut intent and name, which lets the launcher
                // match the shortcut it is asked to remove with the one it installed; unchecked
                // sends UNINSTALL_SHORTCUT and checked sends INSTALL_SHORTCUT with an icon.
                if (!isChecked) {
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    Intent addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                    getApplicationContext().sendBroadcast(addIntent);

                } else {
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    Intent addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(
                                    getApplicationContext(),
                                    R.drawable.game_launcher));
                    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    addIntent.putExtra("duplicate", false);  // don't create a duplicate shortcut
                    getApplicationContext().sendBroadcast(addIntent);
                }
            }
        });

        // One private preferences file and one shared editor back every save in this activity;
        // commit() writes synchronously, so data is on disk before the next step.
        prefs = getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Counts launches: on the first run the key is absent, 1 is read and 2 is stored; the next
        // run reads 2 and stores 3.
        executionCount = prefs.getInt("total_execution", 1);

        prefsEditor.putInt("total_execution", executionCount + 1)
                .commit();

        // Typeface used for the apply-mode description and the popup menu items, loaded from the
        // app's assets.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "alieron_regular.otf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "octopus_rounded_300.otf");
        TextView tv = findViewById(R.id.activity_title);
        tv.setText(getResources().getString(R.string.app_name));
        // Both statics must be set before applySortOrder at the end of onCreate, since the sortBy
        // methods pass context to the adapters and onSheetItemSelected uses instance.
        context = this;
        instance = this;

        // Initialize modes and installed apps
        String modesJson = prefs.getString("modes", "modesnotfound");
        // The sentinel default means the key was never saved. Modes are parsed before apps because
        // parseApps links each saved mode_id to an entry already in modes.
        if (!modesJson.equals("modesnotfound")) {
            modes.clear();
            modes.addAll(parseModes(modesJson));
        }
        String appsJson = prefs.getString("apps", "appsnotfound");
        // When no apps were saved, the static list is left as it was; the sort at the end of
        // onCreate still clears it and rebuilds it with the Add Apps tile last.
        if (!appsJson.equals("appsnotfound")) {
            apps.clear();
            apps.addAll(parseApps(appsJson));
        }

        // Notification settings
        notificationOn = prefs.getBoolean("notification_on", true);
        // Shows the notification on the first launch and then every third launch: count 1 shows it
        // and becomes 4 minus 1 = 3, then later launches store 2 and 1, and the launch that reads
        // 1 shows it again.
        if (notificationOn) {
            notificationCount = prefs.getInt("notification_count", 1);
            if (notificationCount <= 1) {
                showBoostNotification(); // Show boost notification
                notificationCount = 4;
            }
            notificationCount--;
            prefsEditor.putInt("notification_count", notificationCount).commit();
        }

        coverLayout = findViewById(R.id.cover_fl);

        appGrid = findViewById(R.id.GridView);

        // Saved before any apply-mode change so the original height can be put back when apply
        // mode ends.
        coverHeight = coverLayout.getLayoutParams().height;

        // Appends the Add Apps tile; applySortOrder at the end of onCreate clears the list and
        // appends a fresh tile after the sorted games.
        addAddAppsEntry();
        ImageView menuBtn = findViewById(R.id.btn_menu);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMenuPopupWindow(view);
            }
        });
        final ImageView editBtn = findViewById(R.id.btn_edit);

        //Interstitial Ad Button
        ImageView imageButton = findViewById(R.id.btn_interstitial);
        // Taps made before the interstitial has loaded do nothing; the ad is not reloaded after it
        // is shown.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }
        });

        appIconView = findViewById(R.id.iv1);
        applyModeLayout = findViewById(R.id.ApplyMode);
        TextView applyModeDesc = findViewById(R.id.apply_mode_desc);
        applyModeDesc.setTypeface(typeface);

        // Edit action (Apply Mode toggle)
        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Entering or leaving apply mode first hides the cover, ring and icon and stops
                // the rotation; the branches below bring them back when apply mode ends.
                mainCover.setVisibility(View.GONE);
                rotatingIcon.clearAnimation();
                rotatingIcon.setAnimation(null);
                rotatingIcon.setVisibility(View.GONE);
                appIconView.setVisibility(View.GONE);
                // Toggle apply mode and selection state
                applyModeActive = !applyModeActive;
                selectionActive = !selectionActive;

                // Entering apply mode: slides the ApplyMode panel in, clears every tile's enabled
                // flag and swaps in the apply-mode adapter.
                if (applyModeActive) {
                    // Show apply mode UI
                    updateApplyButtons();
                    appIconView.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_from_left);

                    animation.setDuration(300);
                    animation.setInterpolator(new AccelerateInterpolator());
                    applyModeLayout.startAnimation(animation);
                    applyModeLayout.setVisibility(View.VISIBLE);

                    // Unselect all apps
                    for (int n = 0; n < apps.size(); n++) {
                        apps.get(n).enabled = false;
                    }

                    // Changing adapter to apply mode Grid Adapter
                    appsAdapter = new GridModeAdapter(apps, true, MainActivity.this, false);
                    appGrid.setAdapter(appsAdapter);

                    // Update the grid
                    appsAdapter.notifyDataSetChanged();

                    // Remove button click listener
                    ImageButton removeBtn = findViewById(R.id.btn_remove);
                    // This listener is set again each time apply mode is entered; it acts only
                    // when selectionActive shows that at least one tile is selected.
                    removeBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (selectionActive) {
                                // Removing selected apps
                                for (int n = apps.size() - 1; n >= 0; n--) {
                                    // The loop runs from the end so that removing index n does not
                                    // shift the lower indexes still to be visited.
                                    if (apps.get(n).enabled) {
                                        apps.remove(n);
                                        apps.get(n).enabled = false;
                                    }
                                }
                                // Reset selection state
                                selectedCount = 0;
                                // Clears applyModeActive and hides the panel, so the next edit tap
                                // enters apply mode again.
                                resetApplyMode();

                                // Switching back to normal mode
                                appsAdapter = new GridModeAdapter(apps, false, MainActivity.this, false);
                                appGrid.setAdapter(appsAdapter);
                                appsAdapter.notifyDataSetChanged();

                                refreshApps();
                                // Saving apps to preferences
                                AppListSerializer appList = new AppListSerializer();
                                appList.apps = apps;
                                // Saving right after removal keeps removed games from coming back
                                // when parseApps reads "apps" on the next launch.
                                prefsEditor.putString("apps", appList.toJson()).commit();

                                appIconView.setVisibility(View.VISIBLE);
                                coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
                                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_right);
                                animation.setDuration(300);
                                animation.setInterpolator(new AccelerateInterpolator());
                                applyModeLayout.startAnimation(animation);
                                applyModeLayout.setVisibility(View.GONE);
                                mainCover.setVisibility(View.VISIBLE);
                                rotatingIcon.setVisibility(View.VISIBLE);
                                appIconView.setVisibility(View.VISIBLE);
                                updateTitleText();
                                startRotateAnimation();
                            }
                        }
                    });

                    // Apply button click listener
                    ImageButton applyBtn = findViewById(R.id.btn_apply);
                    // The mode popup opens only when selectionActive shows that tiles are
                    // selected; otherwise the dimmed button ignores taps.
                    applyBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (selectionActive)
                                showPopupWindow(view);
                        }
                    });
                } else {
                    // Leaving apply mode from the edit button: the selection count is dropped, the
                    // normal adapter comes back, the panel slides out and the cover and rotation
                    // return.
                    selectedCount = 0;
                    // Switching to normal mode
                    // Changing adapter to normal Grid Adapter
                    appsAdapter = new GridModeAdapter(apps, false, MainActivity.this, false);
                    appGrid.setAdapter(appsAdapter);

                    // Update the grid
                    appsAdapter.notifyDataSetChanged();

                    appIconView.setVisibility(View.VISIBLE);
                    coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_right);
                    animation.setDuration(300);
                    animation.setInterpolator(new AccelerateInterpolator());
                    applyModeLayout.startAnimation(animation);
                    applyModeLayout.setVisibility(View.GONE);
                    mainCover.setVisibility(View.VISIBLE);
                    rotatingIcon.setVisibility(View.VISIBLE);
                    appIconView.setVisibility(View.VISIBLE);
                    updateTitleText();
                    startRotateAnimation();
                }
            }

        });
        refreshApps();
        // A tap always shows the cover, icon and ring first; what follows depends on whether a
        // boost is running and on which tile was tapped.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View boostClickView, final int position, long id) {
                mainCover.setVisibility(View.VISIBLE);
                appIconView.setVisibility(View.VISIBLE);
                rotatingIcon.setVisibility(View.VISIBLE);
                // Disable clicks on apps while boosting
                if (!boosting) {
                    String moreAppsLabel = getResources().getString(R.string.more_apps);
                    String addAppsLabel = getResources().getString(R.string.add_apps);
                    // Special tiles are recognized by their displayed label compared with the
                    // string resources, so a tile is handled as Add Apps or more apps when its
                    // appName matches that label.
                    if (apps.get(position).appName.equals(moreAppsLabel)) {
                        // The "more apps" entry does nothing here
                    } else if (apps.get(position).appName.equals(addAppsLabel)) {
                        startActivity(new Intent(MainActivity.this, AddApps.class));
                    } else {
                        // Set before the two-second delay so taps made while waiting are ignored
                        // as well.
                        boosting = true;
                        appIcon = apps.get(position).icon;
                        appName = apps.get(position).appName;
                        // Finding boosted app in apps objects list
                        selectedIndex = position;
                        selectedApp = apps.get(selectedIndex);
                        // After two seconds the cover switches to boosting: the game's name and
                        // icon, a blinking text, a reset progress bar and the timer that starts
                        // the actual boost.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                boosting = true;
                                MainActivity.this.boostingText.setVisibility(View.VISIBLE);
                                rotatingIcon.setVisibility(View.INVISIBLE);
                                boostingText.setAlpha(0.0f);
                                titleText.setText(appName);
                                subtitleText.setText("");
                                // startProgressTimer shuts down any earlier blink pool before it
                                // creates a new one, so repeated boosts do not stack blinking
                                // threads.
                                startProgressTimer();
                                progressBar.setProgress(0);
                                progressBar.setVisibility(View.VISIBLE);
                                appIconView.setImageDrawable(appIcon);
                                rotatingIcon.clearAnimation();
                                rotatingIcon.setAnimation(null);
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                                appIconView.startAnimation(animation);
                                AnimatorSet animatorSet = new AnimatorSet();
                                Animator[] animators = new Animator[3];
                                animators[1] = AnimatorFactory.playTogether(
                                        AnimatorFactory.fadeIn(boostingText).setDuration(200),
                                        AnimatorFactory.fadeIn(subtitleText).setDuration(200));
                                animators[2] = AnimatorFactory.playTogether(
                                        createProgressAnimator(),
                                        AnimatorFactory.animateWithInterpolator(rotatingIcon, new AccelerateDecelerateInterpolator(),
                                                AnimatorFactory.rotationHolder(0f, 1440f)).setDuration(2000));
                                progressTimer = new Timer();
                                // This timer is created on every boost tap; the boost task
                                // cancels it when the boost ends, and onDestroy if it has not.
                                progressTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.incrementProgressBy(5);
                                                // Progress rises by 5 from 0 on each tick: the 18th
                                                // tick, 1000 + 17 × 100 = 2700 ms after scheduling,
                                                // reads 90 and starts one BoostTask. Because the
                                                // value only goes up, the equality check matches
                                                // once per timer.
                                                if ((progressBar.getProgress()) == 90) {
                                                    new MainActivity.BoostTask(selectedApp, MainActivity.this).execute();
                                                }
                                            }
                                        });
                                    }
                                }, 1000, 100);
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                animatorSet.start();


                            }
                        }, 2000);
                    }

                }
            }
        });

        // Create default modes if no modes saved
        if (modes.size() == 0)
            addDefaultModes();


        applySortOrder();
    }

    /**
     * Fills the banner container from the loaded ad: it drops any earlier view registration,
     * inflates the banner layout, adds the AdChoices icon, copies the ad's texts and registers the
     * views the SDK tracks.
     */
    private void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        // Inflate the Ad view and add it into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching so that the container's layout params apply, then added
        // explicitly; each call adds one more child to the container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE instead of GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed separately for the SDK to fill.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onReview() {
    }

    @Override
    public void onLater() {
    }

    @Override
    public void onNever() {
    }

    /*
     * kill background apps
     */
    public void killBackgroundApps() {
        // Goes through every installed application, skips system ones and the package named by the
        // package_name resource, and asks ActivityManager to kill background processes for the
        // rest. It runs on BoostTask's worker thread, and the platform requires the
        // KILL_BACKGROUND_PROCESSES permission for this call.
        int flags = 0;
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = this.getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(flags);
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is the lowest bit of flags, so the masked value equals 1 exactly for
            // system apps.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }
            String packageName = packageInfo.packageName;
            boolean shouldSkip = false;
            for (int j = 0; j < apps.size(); j++) {
                if (packageName.equals(getResources().getString(R.string.package_name))) {
                    shouldSkip = true;
                    break;
                }
            }
            if (!shouldSkip)
                ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                        .killBackgroundProcesses(packageInfo.packageName);
        }
    }

    @Override
    public void onBackPressed() {
        // Exit on double back pressed
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        // With apply mode active
        if (applyModeActive) {
            // A Back press in apply mode only leaves apply mode; it does not arm the exit, so
            // leaving the app still takes two more presses.
            resetApplyMode();

            // Reseting selection state
            selectedCount = 0;

            // Switching back to normal mode
            appsAdapter = new GridModeAdapter(apps, false, MainActivity.this, false);
            appGrid.setAdapter(appsAdapter);
            appsAdapter.notifyDataSetChanged();

            appIconView.setVisibility(View.VISIBLE);
            coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));

            // Sliding out apply mode
            Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_right);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateInterpolator());
            applyModeLayout.startAnimation(animation);
            applyModeLayout.setVisibility(View.GONE);
        } else {
            // Waiting for double back pressed
            exitPending = true;

            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so the two presses must fall within that window to
            // exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onPostResume() {
        // Runs on every resume, including the return from AddApps, EditModes or MainSort: it hides
        // the rotating rings, leaves apply mode, sorts again with the saved "main_sort" value,
        // saves the list and updates the titles.
        ImageView rotatingIcon3 = findViewById(R.id.iv3);

        ImageView rotatingIcon2 = findViewById(R.id.iv2);

        rotatingIcon2.setVisibility(View.INVISIBLE);
        rotatingIcon3.setVisibility(View.INVISIBLE);
        appIconView.setVisibility(View.VISIBLE);
        resetApplyMode();
        // Finding and applying main sort mode
        sortMode = prefs.getInt("main_sort", 0);
        switch (sortMode) {
            case 0:
                sortByAdded();
                break;
            case 1:
                sortByName();
                break;
            case 2:
                sortByInstallTime();
                break;
        }

        // Saving apps to preferences
        AppListSerializer appList = new AppListSerializer();
        appList.apps = apps;
        // Saving after each sort keeps the stored order and content in line with the grid,
        // including games added on another screen.
        prefsEditor.putString("apps", appList.toJson()).commit();
        updateTitleText();

        super.onPostResume();
    }

    @Override
    public void onSheetShown(BottomSheet bottomSheet, Object object) {
    }

    @Override
    public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object) {
        // Cases that open another screen set intent and it is started once at the end; rateUs and
        // moreApps act directly and leave intent null.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.rateUs:
                MarketLauncher.open(instance, "market://details?id=" + instance.getPackageName());
                // Storing false for "rate_on" after the store page is opened records that the user
                // has chosen to rate.
                instance.prefsEditor.putBoolean("rate_on", false).commit();

                break;
            case R.id.share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.samplestudio.gamebooster");
                intent = Intent.createChooser(share, "Share with");
                break;
            case R.id.privacyPolicy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://sample-studio.example/page/2"));
                break;
            case R.id.feedback:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sample-studio.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Game booster");
                email.putExtra(Intent.EXTRA_TEXT, "");
                intent = Intent.createChooser(email, "");
                break;

            case R.id.moreApps:
                try {
                    // The market scheme needs a store app; with none installed,
                    // ActivityNotFoundException falls back to the store's web page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
                break;
            case R.id.localization:
                email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sample-studio.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "I can help to translate");
                email.putExtra(Intent.EXTRA_TEXT, "I can help to translate Game Booster into");
                intent = Intent.createChooser(email, "");
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent) {
        // Only the negative and positive dismiss events show a toast; other dismiss events are
        // ignored.
        if (dismissEvent == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getApplicationContext(), "Negative Button Clicked", Toast.LENGTH_SHORT).show();
        } else if (dismissEvent == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(getApplicationContext(), "Positive Button Clicked", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases both ads and stops the boost timer and blink pool, whose threads would
        // otherwise keep posting work to this activity's views after it is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (progressTimer != null) progressTimer.cancel();
        if (scheduler != null) scheduler.shutdownNow();
        rotatingIcon.clearAnimation();
        rotatingIcon.setAnimation(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.share:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.samplestudio.gamebooster");
                startActivity(Intent.createChooser(intent, "Share with"));
                // falls through to the rating action
            case R.id.rateUs:
                // Reached from both rateUs and, by falling through, share; either way the store
                // page opens and "rate_on" is stored as false.
                MarketLauncher.open(instance, "market://details?id=" + instance.getPackageName());
                instance.prefsEditor.putBoolean("rate_on", false).commit();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds tiles from the saved JSON and keeps only packages that are still installed, so an
     * uninstalled game drops out of the grid and out of the next save.
     */
    public ArrayList<AppInfo> parseApps(String json) {
        ArrayList<AppInfo> _apps = new ArrayList<AppInfo>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("apps");
            for (int n = 0; n < array.length(); n++) {
                JSONObject jobj = array.getJSONObject(n);

                AppInfo app = new AppInfo();
                app.packageName = jobj.getString("package_name");

                if (isPackageInstalled(app.packageName)) {
                    app.appName = jobj.getString("appname");
                    app.installTime = jobj.getLong("updated");
                    app.added = jobj.getLong("added");
                    app.fileSize = jobj.getString("file_size");
                    app.installedDate = jobj.getString("installed_date");
                    int mode_id = jobj.getInt("mode_id");
                    // A mode_id of -1 means no mode. The search stops before the last entry of
                    // modes, and an id that matches nothing leaves app.mode unset.
                    if (mode_id != -1) {
                        for (int m = 0; m < modes.size() - 1; m++) {
                            if (mode_id == modes.get(m).id) {
                                app.mode = modes.get(m);
                                break;
                            }
                        }
                    }
                    // If the icon cannot be loaded, the tile is still added, with no icon.
                    try {
                        app.icon = getPackageManager().getApplicationIcon(app.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    _apps.add(app);
                }

            }
        } catch (JSONException e) {
        }
        return _apps;
    }

    /**
     * Stores the highest mode id handed out so far; getMaxModeId reads it back.
     */
    public void saveMaxModeId(int max_id) {
        prefsEditor.putInt("max_mode_id", max_id).commit();
    }

    @Override
    public void onProgressChange(int current, int max) {
        if (current == max) {
            progressBar.setProgress(100);
        }
    }

    /**
     * Rebuilds modes from the saved JSON. As in parseApps, the first JSONException ends the loop
     * and returns the modes read so far; an empty result makes onCreate call addDefaultModes.
     */
    public ArrayList<QuickSetting> parseModes(String json) {
        ArrayList<QuickSetting> _modes = new ArrayList<QuickSetting>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("modes");
            for (int n = 0; n < array.length(); n++) {
                JSONObject jobj = array.getJSONObject(n);

                QuickSetting mode = new QuickSetting();
                mode.id = jobj.getInt("id");
                // Ids 1 to 4 are the built-in modes, whose name and description come from string
                // resources so that they follow the current locale; any other id is a custom mode
                // with its saved title and the shared custom description.
                switch (mode.id) {
                    case 1:
                        mode.name = getResources().getString(R.string.long_play_mode_name);
                        mode.description = getResources().getString(R.string.long_play_mode_desc);
                        break;
                    case 2:
                        mode.name = getResources().getString(R.string.power_play_mode_name);
                        mode.description = getResources().getString(R.string.power_play_mode_desc);
                        break;
                    case 3:
                        mode.name = getResources().getString(R.string.offline_play_mode_name);
                        mode.description = getResources().getString(R.string.offline_play_mode_desc);
                        break;
                    case 4:
                        mode.name = getResources().getString(R.string.new_mode_name);
                        mode.description = getResources().getString(R.string.new_mode_desc);
                        break;
                    default:
                        mode.name = jobj.getString("title");
                        mode.description = getResources().getString(R.string.custom_mode_desc);
                        break;
                }

                mode.logoId = jobj.getInt("logo_id");
                mode.iconId = jobj.getInt("icon_id");
                mode.smallIconId = jobj.getInt("small_icon_id");
                mode.custom = jobj.getBoolean("custom");
                mode.checked = jobj.getBoolean("checked");
                // The New Mode entry is matched by its localized name and its toggle fields are
                // not read; addDefaultModes sets none of them on it.
                if (!mode.name.equals(getResources().getString(R.string.new_mode_name))) {
                    mode.mobileData = jobj.getBoolean("mobiledata");
                    mode.bluetooth = jobj.getBoolean("bluetooth");
                    mode.autoBrightness = jobj.getInt("autobrightness");
                    mode.screenRotation = jobj.getBoolean("screenrotation");
                    mode.autoSync = jobj.getBoolean("autosync");
                    mode.sound = jobj.getInt("sound");
                }

                _modes.add(mode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _modes;
    }

    /**
     * Orders games newest install first and keeps the Add Apps tile last. For example, install
     * times 100, 300 and 200 give the key order 300, 200, 100, and each key picks the first game
     * with that value.
     */
    public void sortByInstallTime() {
        ArrayList<AppInfo> tempApps = new ArrayList<AppInfo>();
        Boolean sort = false;
        if (apps.size() > 1) // Sorting only if there are apps to sort
        {
            sort = true;
            ArrayList<Long> sortIndex = new ArrayList<Long>();
            // Stops at size() - 1 so the Add Apps tile, which is last, gets no key.
            for (int n = 0; n < apps.size() - 1; n++) // Getting sort indexes
                sortIndex.add(apps.get(n).installTime);

            tempApps.clear(); // Clearing temporary app list

            // Getting apps from sorted indexes
            Collections.sort(sortIndex, Collections.reverseOrder());
            for (int i = 0; i < sortIndex.size(); i++) {
                Long index = sortIndex.get(i);
                for (int n = 0; n < apps.size() - 1; n++) { // Searching for corresponding app
                    // The contains check keeps two games with equal install times from both
                    // resolving to the first of them, so each game is placed once.
                    if (index.equals((apps.get(n).installTime)) && !tempApps.contains(apps.get(n))) {
                        tempApps.add(apps.get(n)); // Sort result add
                        break;
                    }
                }
            }
        }

        // The list is emptied and a new tile added before the sorted games are inserted at index
        // 0, which leaves the tile last; with one element or fewer the result is the tile alone.
        apps.clear(); // Clearing all apps from list
        addAddAppsEntry();

        if (sort)
            apps.addAll(0, tempApps);

        // The adapter choice follows applyModeActive, so a re-sort keeps the grid in its current
        // mode.
        if (applyModeActive)
            appsAdapter = new GridModeAdapter(apps, true, context, true);
        else
            appsAdapter = new GridModeAdapter(apps, false, context, true);
        appGrid.setAdapter(appsAdapter);

        // Update the grid
        appsAdapter.notifyDataSetChanged();
    }

    /**
     * Orders games by name, then package, using String order, in which uppercase letters sort
     * before lowercase. For example, Zeta (com.z) and Alpha (com.a) give the keys "Alpha_-_com.a"
     * and "Zeta_-_com.z", so the result is Alpha, Zeta, then the Add Apps tile.
     */
    public void sortByName() {
        ArrayList<AppInfo> tempApps = new ArrayList<AppInfo>();
        Boolean sort = false;
        if (apps.size() > 1) // Sorting only if there are apps to sort
        {
            sort = true;
            ArrayList<String> sortIndex = new ArrayList<String>();
            for (int n = 0; n < apps.size() - 1; n++) // Getting sort indexes
                sortIndex.add(apps.get(n).appName + "_-_" + apps.get(n).packageName);

            tempApps.clear(); // Clearing temporary app list

            // Getting apps from sorted indexes
            Collections.sort(sortIndex);
            for (int i = 0; i < sortIndex.size(); i++) {
                // The part after the separator is the package name, which is then used to find the
                // game among the tiles.
                String index = sortIndex.get(i).split("_-_")[1];
                for (int n = 0; n < apps.size() - 1; n++) { // Searching for corresponding app
                    if (index.equals((apps.get(n).packageName))) {
                        tempApps.add(apps.get(n)); // Sort result add
                        break;
                    }
                }
            }
        }

        apps.clear(); // Clearing all apps from list
        addAddAppsEntry();
        if (sort)
            apps.addAll(0, tempApps);

        if (applyModeActive)
            appsAdapter = new GridModeAdapter(apps, true, context, true);
        else
            appsAdapter = new GridModeAdapter(apps, false, context, true);
        appGrid.setAdapter(appsAdapter);

        // Update the grid
        appsAdapter.notifyDataSetChanged();
    }

    /**
     * Orders games with the latest added time first, then appends the Add Apps tile last, in the
     * same way as sortByInstallTime.
     */
    public void sortByAdded() {
        ArrayList<AppInfo> tempApps = new ArrayList<AppInfo>();
        Boolean sort = false;
        if (apps.size() > 1) // Sorting only if there are apps to sort
        {
            sort = true;
            ArrayList<Long> sortIndex = new ArrayList<Long>();
            for (int n = 0; n < apps.size() - 1; n++) // Getting sort indexes
                sortIndex.add(apps.get(n).added);

            tempApps.clear(); // Clearing temporary app list

            // Getting apps from sorted indexes
            Collections.sort(sortIndex, Collections.reverseOrder());
            for (int i = 0; i < sortIndex.size(); i++) {
                Long index = sortIndex.get(i);
                for (int n = 0; n < apps.size() - 1; n++) { // Searching for corresponding app
                    // Equal added times are placed in their current list order, and the contains
                    // check keeps each game from being taken twice.
                    if (index.equals((apps.get(n).added)) && !tempApps.contains(apps.get(n))) {
                        tempApps.add(apps.get(n)); // Sort result add
                        break;
                    }
                }
            }
        }

        apps.clear(); // Clearing all apps from list

        addAddAppsEntry();
        if (sort)
            apps.addAll(0, tempApps);

        if (applyModeActive)
            appsAdapter = new GridModeAdapter(apps, true, context, true);
        else
            appsAdapter = new GridModeAdapter(apps, false, context, true);
        appGrid.setAdapter(appsAdapter);

        // Update the grid
        appsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets selectionActive from selectedCount and dims the Remove and Apply buttons to 40% opacity
     * when nothing is selected; their click handlers check selectionActive.
     */
    public void updateApplyButtons() {
        LinearLayout applyModeButtons = findViewById(R.id.ApplyModeButtons);

        // Update button states
        if (selectedCount == 0) {
            applyModeButtons.setAlpha(0.4f);
            selectionActive = false;
        } else {
            selectionActive = true;
            applyModeButtons.setAlpha(1.0f);
        }
    }

    /**
     * Shows the overflow menu as a popup placed at the menu button's screen position; each entry
     * opens its screen and closes the popup, and the popup's own menu button closes it too.
     */
    public void showMenuPopupWindow(View v) {
        // inflate the layout of the popup window
        LayoutInflater inflater =
                getLayoutInflater();

        View layout = inflater.inflate(R.layout.popup_menu_dropdown, null);
        PopupWindow popupWindow = new PopupWindow(
                layout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        ImageView menuBtn = layout.findViewById(R.id.btn_menu);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // With focus and a background drawable, touches outside the popup and the Back key dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];

        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);

        TextView editModesText = layout.findViewById(R.id.edit_modes);
        editModesText.setTypeface(typeface);
        editModesText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, EditModes.class));
                popupWindow.dismiss();
            }
        });

        TextView sortText = layout.findViewById(R.id.main_sort);
        sortText.setTypeface(typeface);
        sortText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MainSort.class));
                popupWindow.dismiss();
            }
        });
        TextView settingsText = layout.findViewById(R.id.settings);
        settingsText.setTypeface(typeface);
        settingsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Settings.class));
                popupWindow.dismiss();
            }
        });
        TextView shortcutText = layout.findViewById(R.id.shortcut);
        shortcutText.setTypeface(typeface);
        shortcutText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The bottom sheet reuses menu_scrolling, and this activity, as its listener,
                // handles the chosen item in onSheetItemSelected.
                BottomSheet.Builder dialog = new BottomSheet.Builder(MainActivity.this);
                dialog.setSheet(R.menu.menu_scrolling);
                dialog.setListener(MainActivity.this);
                dialog.setObject("Some object");
                dialog.show();
            }
        });
    }

    /**
     * Opens the mode picker next to the Apply button; choosing a row enables the popup's own apply
     * button, which gives that mode to every selected game, saves the tiles and leaves apply mode.
     */
    public void showPopupWindow(View v) {

        // inflate the layout of the popup window
        LayoutInflater inflater =
                getLayoutInflater();

        View layout = inflater.inflate(R.layout.popup_menu, null);
        ListView list = layout.findViewById(R.id.ListView);// Getting apply icon from layout
        ImageButton listApply = layout.findViewById(R.id.btn_apply);

        LinearLayout linearLayout = layout.findViewById(R.id.popupll);

        // Starts dimmed; its click listener is only set once a row is chosen, so tapping it before
        // that does nothing.
        listApply.setAlpha(0.4f);

        ApplyModeAdapter adapter = new ApplyModeAdapter(this, modes);
        list.setAdapter(adapter);

        // Update the list
        adapter.notifyDataSetChanged();

        final PopupWindow popupWindow = new PopupWindow(
                layout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //set background color for all list items, for reseting color
                for (int i = 0; i < (parent.getChildCount()); i++) {
                    parent.getChildAt(i).setBackgroundColor(Color.parseColor("#3c5bde"));
                }
                //set the bg color of the selected the list item
                view.setBackgroundColor(Color.parseColor("#6882ed"));
                // Kept in a field because the apply listener, set again on each row tap, reads the
                // latest choice when it runs.
                selectedModeIndex = position;
                listApply.setEnabled(true);
                listApply.setAlpha(1.0f);

                // Settings applied
                listApply.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Stops before the last element, the Add Apps tile; each selected game
                        // gets the chosen mode and is deselected.
                        for (int i = 0; i < apps.size() - 1; i++) {
                            if (apps.get(i).enabled) {
                                apps.get(i).mode = modes.get(selectedModeIndex);

                                apps.get(i).enabled = false;

                            }
                        }
                        // Update button states
                        selectedCount = 0;
                        updateApplyButtons();


                        // Update the grid
                        appsAdapter = new GridModeAdapter(apps, true, MainActivity.this, false);
                        // Entry animation is turned off for this rebuild, which only refreshes
                        // tiles after the mode change.
                        appsAdapter.animateEntry = false;
                        appGrid.setAdapter(appsAdapter);
                        appsAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();

                        // Saving apps to preferences
                        AppListSerializer appList = new AppListSerializer();
                        appList.apps = apps;
                        prefsEditor.putString("apps", appList.toJson()).commit();

                        appIconView.setVisibility(View.VISIBLE);
                        coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
                        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_right);
                        animation.setDuration(300);
                        animation.setInterpolator(new AccelerateInterpolator());
                        applyModeLayout.startAnimation(animation);
                        applyModeLayout.setVisibility(View.GONE);
                        mainCover.setVisibility(View.VISIBLE);
                        rotatingIcon.setVisibility(View.VISIBLE);
                        appIconView.setVisibility(View.VISIBLE);
                        updateTitleText();
                        startRotateAnimation();
                    }
                });
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];

        // Placed at the anchor's screen position, moved 3 px left and 6 px up.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - 3, y - 6);
        TextView popupTitle = layout.findViewById(R.id.title);
        popupTitle.setTypeface(typeface);
        popupTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                popupWindow.dismiss();

            }
        });
    }

    /**
     * The default of 4 matches the four modes with ids 1 to 4 that addDefaultModes creates.
     */
    public int getMaxModeId() {
        return prefs.getInt("max_mode_id", 4);
    }

    /**
     * Appends the Add Apps tile at the end; the sort methods call it after clearing so the tile
     * stays after the games.
     */
    public void addAddAppsEntry() {
        // Adding 'Add Apps' entry
        AppInfo addApps = new AppInfo(getResources().getString(R.string.add_apps), getResources().getDrawable(R.drawable.btn_add_xml));
        apps.add(addApps);
    }

    /**
     * Creates the three built-in modes with their toggle settings and drawables, plus the New Mode
     * entry, which only has an icon, with ids 1 to 4. It saves them at once so that parseModes
     * finds them on the next launch.
     */
    public void addDefaultModes() {
        String name, desc;

        // Long Play Mode
        name = getResources().getString(R.string.long_play_mode_name);
        desc = getResources().getString(R.string.long_play_mode_desc);
        QuickSetting longPlayMode = new QuickSetting(name, desc, 1);
        longPlayMode.mobileData = true;
        longPlayMode.bluetooth = false;
        longPlayMode.autoBrightness = 0;
        longPlayMode.screenRotation = true;
        longPlayMode.autoSync = false;
        longPlayMode.sound = 1;

        longPlayMode.logoId = R.drawable.applymode_purp;
        longPlayMode.iconId = R.drawable.icon_purp;
        longPlayMode.smallIconId = R.drawable.small_purp;
        modes.add(longPlayMode);

        // Power Play Mode
        name = getResources().getString(R.string.power_play_mode_name);
        desc = getResources().getString(R.string.power_play_mode_desc);
        QuickSetting powerPlayMode = new QuickSetting(name, desc, 2);
        powerPlayMode.mobileData = true;
        powerPlayMode.bluetooth = false;
        powerPlayMode.autoBrightness = 1;
        powerPlayMode.screenRotation = true;
        powerPlayMode.autoSync = true;
        powerPlayMode.sound = 0;

        powerPlayMode.logoId = R.drawable.applymode_pink;
        powerPlayMode.iconId = R.drawable.icon_pink;
        powerPlayMode.smallIconId = R.drawable.small_pink;
        modes.add(powerPlayMode);

        // Offline Mode
        name = getResources().getString(R.string.offline_play_mode_name);
        desc = getResources().getString(R.string.offline_play_mode_desc);
        QuickSetting offlineMode = new QuickSetting(name, desc, 3);
        offlineMode.mobileData = false;
        offlineMode.bluetooth = false;
        offlineMode.autoBrightness = 1;
        offlineMode.screenRotation = true;
        offlineMode.autoSync = false;
        offlineMode.sound = 0;

        offlineMode.logoId = R.drawable.applymode_orange;
        offlineMode.iconId = R.drawable.icon_orange;
        offlineMode.smallIconId = R.drawable.small_orange;
        modes.add(offlineMode);

        // New Mode Entry
        name = getResources().getString(R.string.new_mode_name);
        desc = getResources().getString(R.string.new_mode_desc);
        QuickSetting newMode = new QuickSetting(name, desc, 4);
        newMode.iconId = R.drawable.btn_newmode;

        modes.add(newMode);

        // Converting modes list to JSON for saving in preferences
        AppListSerializer appList = new AppListSerializer();
        appList.modes = modes;
        prefsEditor.putString("modes", appList.toJsonModes()).commit();
    }

    public void refreshApps() {
        apps.size();
    }

    /**
     * Does nothing unless apply mode is on; then it clears the flag, shows the icon, puts back the
     * cover height and hides the panel without animation.
     */
    public void resetApplyMode() {
        refreshApps();

        if (applyModeActive) {

            applyModeActive = false;
            appIconView.setVisibility(View.VISIBLE);
            coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
            applyModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a notification that opens SplashScreen; it always uses id 1, so a new one replaces any
     * earlier one still shown.
     */
    public void showBoostNotification() {
        // prepare intent which is triggered if the
        // notification is selected
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.notification_message));
        Intent intent = new Intent(this, SplashScreen.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 1);
        builder.setContentIntent(pIntent);
        nm.notify(1, builder.build());
    }

    /**
     * Applies the saved sort mode in the same way as onPostResume, then runs ActivityInitializer
     * for this activity; it is the last step of onCreate.
     */
    public void applySortOrder() {
        // Finding and applying main sort mode
        sortMode = prefs.getInt("main_sort", 0);
        switch (sortMode) {
            case 0:
                sortByAdded();
                break;
            case 1:
                sortByName();
                break;
            case 2:
                sortByInstallTime();
                break;
        }
        new ActivityInitializer().init(MainActivity.this);
    }

    /**
     * Runs the boost off the UI thread and then launches the game. The constructor keeps only the
     * tile; the Context argument is not stored.
     */
    public class BoostTask extends AsyncTask<String, Integer, String> {
        private AppInfo app;

        public BoostTask(AppInfo _app, Context context) {
            app = _app;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Four rounds of a 400 ms sleep followed by a kill pass, so the boost lasts at least
            // 1.6 s plus the time the kills take.
            int i = 0;
            while (i < 4) {
                try {
                    Thread.sleep(400);
                    killBackgroundApps();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; cancelling here stops further progress ticks whether the
            // launch below works or not.
            progressTimer.cancel();
            Toast.makeText(MainActivity.this, "Boosted", Toast.LENGTH_LONG).show();
            try {
                // If the package has no launch intent, the same path as a missing package is used:
                // only the toast is shown and the activity stays open for the next boost.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (launchIntent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The activity is finished before the game starts, so Back from the game does not
                // return here.
                finish();
                startActivity(launchIntent);
            } catch (PackageManager.NameNotFoundException nnfe) {
                // Re-enables grid taps, since the activity stays open when the game cannot be
                // launched.
                boosting = false;
            }
            super.onPostExecute(result);
        }
    }
}
