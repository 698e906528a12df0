/*
 * Shows the saved list of games in a grid and, when one is tapped, plays a timed boosting sequence
 * and then launches that game. onCreate restores the list from shared preferences through
 * parseAppList, appends the Add Apps tile and wires the grid, and onPostResume writes the list
 * back as JSON. A tap waits two seconds, then starts the animations, a pulse loop on the boosting
 * text and a Timer that raises the number bar. At 90 the bar starts BoostTask, which launches the
 * game and finishes this activity. Static fields keep the list, grid, adapter and selection
 * reachable outside the instance.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.BaseBoosterActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.SplashScreen;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.data.model.AppInfo;
import app.data.model.QuickSetting;
import booster.app.game.speed.enhancer.advanced.data.json.AppListSerializer;
import app.rating.ui.ReviewDialogFragment;
import app.typeface.TypefaceUtils;
import app.ui.effects.AnimatorFactory;
import app.ui.effects.FontManager;
import app.ui.effects.ResourceHelper;

import java.util.ArrayList;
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
 * Listens to the review dialog and to the number progress bar. Boost state lives in instance
 * fields, while the app list and current selection are static, so they stay in the process after
 * any one instance is gone.
 */
public class GameBoosterShortcut extends BaseBoosterActivity implements ReviewDialogFragment.ReviewListener, OnProgressBarListener {
    TextView titleTop;
    TextView titleBottom;
    TextView boostingText;
    LinearLayout mainCover;
    ProgressBar loadingBar;
    public ImageView rotatingIcon;
    public int coverHeight;
    /**
     * Read by onBackPressed and resetCoverView; resetCoverView sets it back to false after
     * collapsing the mode panel.
     */
    public Boolean applyModeActive= false;
    public LinearLayout modeLayout;
    private NumberProgressBar progressBar;
    public Boolean boostStarted= false;
    /**
     * Created once per boost in the tap handler, and cancelled by BoostTask.onPostExecute and by
     * onDestroy.
     */
    private Timer boostTimer;
    public ImageView appIcon;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds the stored "total_execution" value from before this launch's increment, so it is 1 on
     * the first launch.
     */
    public int launchCount=0;
    /**
     * Backs the grid adapter. The position from a grid tap indexes straight into this list, so the
     * adapter has to keep the same order.
     */
    public static ArrayList<AppInfo> installedApps=new ArrayList<>();
    public static FrameLayout coverLayout;
    public static GridView appGrid;
    public static AppGridAdapter appAdapter;
    public static int selectedCount=0;
    public static ArrayList<QuickSetting> appModes=new ArrayList();
    public static Boolean notificationEnabled=true;
    /**
     * Countdown stored under "notification_count"; the launch trace is in onCreate.
     */
    public static int notificationCount=0;
    public static Drawable selectedIcon;
    public static String selectedName;
    public static int selectedPosition;
    /**
     * Set from the tapped entry; BoostTask receives it and launches its package.
     */
    public static AppInfo selectedApp;
    public static GameBoosterShortcut instance;
    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    boolean exitPending = false;
    /**
     * Created along with the activity on the main thread, so runnables posted to it run on the UI
     * thread. The pulse loop relies on this to reach views from its pool thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * NumberProgressBar calls this as its progress changes; once current equals max, the bar is
     * pinned at 100.
     */
    @Override
    public void onProgressChange(int current, int max) {
        if(current==max){
            progressBar.setProgress(100);



        }
    }
    /**
     * The review dialog shown from onCreate reports back through these three callbacks; none of
     * them changes any state here.
     */
    @Override
    public void onReview() {

    }

    @Override
    public void onNever() {

    }

    @Override
    public void onLater() {

    }
    /**
     * One pulse is a 250 ms fade in followed by a 250 ms fade out, 500 ms in all. This matches the
     * 500 ms delay in startPulseLoop, so pulses run roughly back to back.
     */
    private void startBoostTextFade() {
        List<Animator> animatorList = new ArrayList();
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(boostingText, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(250);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(boostingText, "alpha", 1.0f, 0.0f);
        fadeOutAnimator.setDuration(250);
        animatorList.add(fadeIn);
        animatorList.add(fadeOutAnimator);
        AnimatorSet pointsAnimatorSet = new AnimatorSet();
        pointsAnimatorSet.playSequentially(animatorList);
        pointsAnimatorSet.start();
    }
    private ScheduledExecutorService scheduler;
    /**
     * The scheduled task runs on a pool thread, and views may only be animated on the UI thread,
     * so each tick only posts startBoostTextFade to mainHandler. With a zero initial delay the
     * first pulse starts at once and repeats about every 500 ms until shutdownNow.
     */
    private void startPulseLoop() {
        // This is created anew each time startPulseLoop is called; the previous one is shut down
        // first.
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = Executors.newScheduledThreadPool(2);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startBoostTextFade();
                    }
                });
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }
    /**
     * Computes round((end minus start) times fraction) without adding start back. The one animator
     * using it runs from 0 to 100, so fraction 0.42 gives round(42.0) = 42.
     */
    private TypeEvaluator<Integer> evaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * fraction);
        }
    };

    /**
     * Copies each animated integer into loadingBar while the progress animator runs.
     */
    private ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            loadingBar.setProgress((Integer) animation.getAnimatedValue());
        }
    };

    /**
     * Builds, but does not start, a linear animation from 0 to 100 over 2000 ms, so at 1000 ms the
     * value is 50. The tap handler passes it to AnimatorFactory.playTogether.
     */
    private Animator createProgressAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, 100);
        animator.setEvaluator(evaluator);
        animator.addUpdateListener(progressListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        return animator;
    }
    /**
     * Applies the fonts from FontManager to both title lines.
     */
    private void applyTitleTypeface() {
        TypefaceUtils.applyToView(titleTop, FontManager.getInstance(this).getFonts());
        TypefaceUtils.applyToView(titleBottom, FontManager.getInstance(this).getFonts());
    }
    /**
     * onCreate appends the Add Apps tile to installedApps before the adapter is built, so a count
     * of one can be that tile alone, and more than one means at least one game is listed. When
     * this is called from onCreate the adapter is not built yet, so the add-game text shows unless
     * a static adapter is still set.
     */
    private void updateTitleText() {

            if (appAdapter != null && appAdapter.getCount() > 1) {
                titleTop.setText(ResourceHelper.getString(this, R.string.gameboost_top_boost));
                titleBottom.setText(ResourceHelper.getString(this, R.string.gameboost_top_ready));
            } else {
                titleTop.setText(ResourceHelper.getString(this, R.string.gameboost_top_add));
                titleBottom.setText(ResourceHelper.getString(this, R.string.gameboost_top_game));
            }
    }
    /**
     * Each gift tap builds a new interstitial and request. The listener shows the ad as soon as it
     * loads; no failure callback is overridden, so nothing appears if loading fails.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Loads rotate_circle from resources and starts it on rotatingIcon; the tap handler and
     * onDestroy clear it again.
     */
    private void startRotation() {
        Animation animation = AnimationUtils.loadAnimation(
                this, R.anim.rotate_circle);
        rotatingIcon.setAnimation(animation);
        rotatingIcon.startAnimation(animation);
    }
    /**
     * The view lookups must come before updateTitleText, startRotation and applyTitleTypeface,
     * which use those views. The review prompt is offered only on a fresh start, not after
     * recreation from saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_booster_shortcut);
        if (savedInstanceState == null) {
            ReviewDialogFragment dialog = ReviewDialogFragment.newInstanceDefault(getString(R.string.app_name));
            dialog.setListener(this);
            dialog.showIfNeeded(this, getFragmentManager(), "");
        }

        mainCover = findViewById(R.id.main_cover);
        rotatingIcon= findViewById(R.id.iv2);
        titleTop= findViewById(R.id.game_boost_center_title1);
        titleBottom= findViewById(R.id.game_boost_center_title2);
        boostingText= findViewById(R.id.game_boost_boosting_text);
        updateTitleText();
        startRotation();
        applyTitleTypeface();
        progressBar= findViewById(R.id.game_boost_progressbar);
        progressBar.setOnProgressBarListener(this);
        bannerAd=new AdView(this,  getString(R.string.banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Launch counter: a missing key reads as 1 and 2 is stored. commit writes synchronously
        // before the next step.
        prefs=getSharedPreferences("my_shared_pref",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        launchCount=prefs.getInt("total_execution", 1);
        prefsEditor.putInt("total_execution",launchCount+1).commit();
        Typeface.createFromAsset(getApplicationContext().getAssets(), "alieron_regular.otf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "octopus_rounded_300.otf");
        TextView actTitle= findViewById(R.id.activity_title);
        actTitle.setText(getResources().getString(R.string.app_name));
        // This static reference points at the most recently created instance; onDestroy clears it
        // and the static views if they are still this instance's.
        instance=this;
        // "appsnotfound" marks a missing key. Otherwise the static list is replaced by the parsed
        // apps that are still installed.
        String jsonData=prefs.getString("apps", "appsnotfound");
        if(!jsonData.equals("appsnotfound")){
            installedApps.clear();
            installedApps.addAll(parseAppList(jsonData));
        }
        // The "Add Apps" tile goes last, as on the main screen.
        installedApps.add(new AppInfo(getResources().getString(R.string.add_apps), getResources().getDrawable(R.drawable.btn_add_xml)));
        // A missing key reads as true, so notifications start enabled.
        notificationEnabled=prefs.getBoolean("notification_on", true);
        // Shows the reminder notification on every third launch
        if(notificationEnabled){
            notificationCount=prefs.getInt("notification_count", 1);
            // From a fresh install the stored value runs 1, 3, 2, 1. A stored 1 shows the
            // notification and saves 3, the next two launches save 2 and then 1, and the launch
            // after that shows it again.
            if (notificationCount<=1){
                showNotification();
                notificationCount=4;
            }
            notificationCount-=1;
            prefsEditor.putInt("notification_count", notificationCount).commit();
        }
        coverLayout = findViewById(R.id.cover_fl);
        appGrid= findViewById(R.id.GridView);
        // Captures the cover height from the layout before the params are replaced below, so later
        // resets can restore it.
        coverHeight=coverLayout.getLayoutParams().height;
        ImageView btnGift= findViewById(R.id.btn_gift);
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });
        ImageView btnHome= findViewById(R.id.btn_home);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home=new Intent(GameBoosterShortcut.this, SplashScreen.class);
                startActivity(home);
            }
        });
        appIcon= findViewById(R.id.iv1);
        modeLayout= findViewById(R.id.ApplyMode);
        appAdapter=new AppGridAdapter(installedApps, true, this, false);
        appGrid.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
        selectedCount=0;
        // The grid keeps this adapter, built with false as its second argument; onPostResume and
        // updateTitleText reach it through the static field.
        appAdapter=new AppGridAdapter(installedApps, false, this, false);
        appGrid.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
        appIcon.setVisibility(View.VISIBLE);
        // The new RelativeLayout params keep only full width and the saved height, dropping any
        // other params set on the cover.
        coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
        // The tap position indexes installedApps directly; the Add Apps tile is recognised by its
        // name matching the add_apps string.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mainCover.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.VISIBLE);

                rotatingIcon.setVisibility(View.VISIBLE);
                    // boostStarted blocks further taps until the boost ends without launching, or
                    // for good once it launches.
                    if (!boostStarted) {
                        String addApps=getResources().getString(R.string.add_apps);
                        if(addApps.equals(installedApps.get(position).appName)){
                            startActivity(new Intent(GameBoosterShortcut.this, ShortcutAddApps.class));

                        }else {
                            // Set at once rather than after the delay, so taps during the
                            // two-second wait are ignored too.
                            boostStarted = true;
                            selectedIcon = installedApps.get(position).icon;
                            selectedName = installedApps.get(position).appName;
                            selectedPosition = position;
                            selectedApp = installedApps.get(selectedPosition);
                            // After a 2000 ms pause this runnable starts the text, icons, pulse
                            // loop, progress bar and timer.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    boostStarted = true;
                                    boostingText.setVisibility(View.VISIBLE);
                                    rotatingIcon.setVisibility(View.INVISIBLE);
                                    boostingText.setAlpha(0.0f);
                                    titleTop.setText(GameBoosterShortcut.selectedName);
                                    titleBottom.setText("");
                                    startPulseLoop();
                                    // Reset to 0 so that steps of 5 land exactly on the timer's
                                    // check at 90.
                                    progressBar.setProgress(0);
                                    progressBar.setVisibility(View.VISIBLE);
                                    appIcon.setImageDrawable(selectedIcon);
                                    rotatingIcon.clearAnimation();
                                    rotatingIcon.setAnimation(null);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                                    appIcon.startAnimation(animation);
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    Animator[] animators = new Animator[3];
                                    animators[1] = AnimatorFactory.playTogether(
                                            AnimatorFactory.fadeIn(boostingText).setDuration(200),
                                            AnimatorFactory.fadeIn(titleBottom).setDuration(200)
                                    );
                                    // Four full turns, 0 to 1440 degrees, over the same 2000 ms as
                                    // the progress animator.
                                    animators[2] = AnimatorFactory.playTogether(
                                            createProgressAnimator(),
                                            AnimatorFactory.animateWithInterpolator(rotatingIcon, new AccelerateDecelerateInterpolator(),
                                                    AnimatorFactory.rotationHolder(0, 1440)
                                            ).setDuration(2000)
                                    );
                                    // Timer ticks run on the timer's own thread, so each one posts
                                    // back to the UI. The first tick comes 1000 ms in, then one
                                    // every 100 ms, each adding 5, so the 18th tick, at 2700 ms,
                                    // brings the bar from 0 to 90. Progress passes 90 only once
                                    // while rising, so BoostTask starts once per boost.
                                    boostTimer = new Timer();
                                    boostTimer.schedule(new TimerTask() {
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    progressBar.incrementProgressBy(5);
                                                    // Launches the selected app once the bar reaches 90
                                                    if (progressBar.getProgress() == 90) {
                                                        new BoostTask(selectedApp, GameBoosterShortcut.this).execute();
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

    }
    @Override
    protected void onDestroy() {
        // Cleanup stops the timer and the pulse loop so that neither posts work to the views of a
        // destroyed activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        rotatingIcon.clearAnimation();
        rotatingIcon.setAnimation(null);
        if (boostTimer != null) boostTimer.cancel();
        if (scheduler != null) scheduler.shutdownNow();
        // Only the current instance clears the statics. An older instance destroyed after a newer
        // one was created leaves the newer one's references in place.
        if (instance == this) {
            instance = null; appGrid = null; coverLayout = null; appAdapter = null;
        }
        super.onDestroy();
    }
    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that is turned into false.
     */
    public Boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getApplicationInfo(packagename, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Expects an object whose "apps" array holds entries with package_name, appname, updated,
     * added, file_size, installed_date and mode_id, and drops entries for uninstalled packages. A
     * JSONException ends parsing and returns the apps collected so far. So an entry missing
     * package_name, or an installed entry missing another key, also drops every entry after it.
     */
    public ArrayList<AppInfo> parseAppList(String json){
        ArrayList<AppInfo> appInfoArray = new ArrayList();
        try {
            JSONArray jArray = new JSONObject(json).getJSONArray("apps");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                AppInfo appInf = new AppInfo();
                appInf.packageName = jObject.getString("package_name");
                if (isPackageInstalled(appInf.packageName)) {
                    appInf.appName = jObject.getString("appname");
                    appInf.installTime = jObject.getLong("updated");
                    appInf.added = jObject.getLong("added");
                    appInf.fileSize = jObject.getString("file_size");
                    appInf.installedDate = jObject.getString("installed_date");
                    // A value of -1 means no mode. The search stops at appModes.size() minus 2, so
                    // with three modes only indexes 0 and 1 are compared; with no match, mode
                    // stays unset.
                    int modeId = jObject.getInt("mode_id");
                    if (modeId != -1) {
                        for (int j = 0; j < appModes.size() - 1; j++) {
                            if (modeId == appModes.get(j).id) {
                                appInf.mode =  appModes.get(j);
                                break;
                            }
                        }
                    }
                    // A missing icon leaves icon unset, but the app is still listed.
                    try {
                        appInf.icon = getPackageManager().getApplicationIcon(appInf.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    appInfoArray.add(appInf);
                }
            }
        } catch (JSONException e2) {
        }
        return appInfoArray;
    }

    /**
     * With apply mode off, a first back press arms exitPending for 2000 ms and shows a toast, and
     * a second press inside that window reaches the default back handling. With apply mode on,
     * back collapses the panel and rebuilds the grid instead of arming the exit.
     */
    @Override
    public void onBackPressed() {
        if(exitPending){
            super.onBackPressed();
            return;

        }
        if(applyModeActive){
            // resetCoverView already hides the panel and restores the cover; the lines after it
            // also rebuild the adapter and play the slide-out animation.
            resetCoverView();
            selectedCount=0;
            appAdapter=new AppGridAdapter(installedApps, false, this, false);
            appGrid.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();
            appIcon.setVisibility(View.VISIBLE);
            coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateInterpolator());
            modeLayout.startAnimation(animation);
            modeLayout.setVisibility(View.GONE);



        }else{
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }
    /**
     * Does nothing unless apply mode is on, so onPostResume can call it on every resume.
     */
    public void resetCoverView(){
        if(applyModeActive) {
            applyModeActive =false;
            appIcon.setVisibility(View.VISIBLE);
            coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
            modeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Waits in the background, then launches the target app from the UI thread.
     */
    public class BoostTask extends AsyncTask<String, Integer, String> {
        private AppInfo targetApp;
        public BoostTask(AppInfo app, Context c) {
            targetApp = app;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Four sleeps of 400 ms give a 1600 ms pause. An interrupt only cuts one sleep short, and
         * the count still advances.
         */
        protected String doInBackground(String... params) {
            int i = 0;
            while (true) {
                if (i >= 4) {
                    break;
                }
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        /**
         * Runs on the UI thread once the pause ends; cancelling the timer stops any further
         * progress steps.
         */
        protected void onPostExecute(String result) {
            Intent intent;
            boostTimer.cancel();
            Toast.makeText(GameBoosterShortcut.this, "Boosted", Toast.LENGTH_LONG).show();
            try {
                intent = getPackageManager().getLaunchIntentForPackage(targetApp.packageName);
                // No launch intent is routed into the same catch as an uninstalled package. Either
                // way the toast has shown but nothing launches and this activity stays open for the
                // next boost.
                if (intent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Added to the launch intent's own flags, which carry the new-task flag it needs.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // finish only schedules this activity's end, so the startActivity call after it
                // still runs from this context.
                finish();
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                boostStarted = false;

            }
            super.onPostExecute(result);
        }
    }
    @Override
    protected void onPostResume() {
        // Both are hidden on every resume.
        ImageView iv3= findViewById(R.id.iv3);
        // R.id.iv2 is the same view held in rotatingIcon.
        ImageView iv2= findViewById(R.id.iv2);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE );
        appIcon.setVisibility(View.VISIBLE);
        resetCoverView();
        // Apps added in ShortcutAddApps went into installedApps while this screen was away.
        appAdapter.notifyDataSetChanged();
        updateTitleText();
        // The whole installedApps list is handed to AppListSerializer, and its JSON is stored
        // under "apps", the key that onCreate reads.
        AppListSerializer serializer=new AppListSerializer();
        serializer.apps=installedApps;
        prefsEditor.putString("apps", serializer.toJson()).commit();
        super.onPostResume();
    }
    /**
     * Posts under id 1, so a later call replaces the earlier notification instead of adding
     * another; tapping it opens SplashScreen.
     */
    public void showNotification(){
        NotificationManager notifManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder notification = new Notification.Builder(this);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentTitle(getResources().getString(R.string.app_name));

        notification.setContentText(getResources().getString(R.string.notification_message));
        Intent intent= new Intent(this, SplashScreen.class);
        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,intent, 1);
        notification.setContentIntent(pendingIntent);
        notifManager.notify(1,notification.build());

    }

}
