package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.EditModes;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.SplashScreen;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Common set-up: a clean app state, installed games, and the app started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoosterTestBase {

    protected Application app;

    @Before
    public void resetAppState() {
        // The sandbox's application, fresh for each test. The static fields below are not reset by
        // it.
        app = RuntimeEnvironment.getApplication();
        // The screens keep their lists in static fields, which outlive one test in the sandbox.
        MainActivity.apps.clear();
        MainActivity.modes.clear();
        MainActivity.selectedCount = 0;
        GameBoosterShortcut.installedApps.clear();
        // A new list, not clear(), so that any alias to MainActivity.modes made by
        // ActivityInitializer is broken.
        GameBoosterShortcut.appModes = new ArrayList<>();
        EditModes.allModes = new ArrayList<>();
        EditModes.editRequested = false;
    }

    /**
     * The same file name and mode as the app's screens, so tests read and write what the screens
     * do.
     */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
    }

    /** Installs a non-system game with a launcher activity and an APK file of the given size. */
    protected void installGame(String packageName, String label, long firstInstallTime, int apkBytes, boolean launcher) throws Exception {
        // A real file, so that its length can stand as the game's size. MainScreenTest expects 1
        // << 20 bytes to be listed as 1.00 MB.
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file exactly apkBytes bytes without writing any content.
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the label directly, without a string resource in the game's
        // package.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // Without a launcher activity, getLaunchIntentForPackage finds nothing for the game.
        // MainScreenTest relies on this for a boost that only shows a toast.
        if (launcher) {
            // The ".Play" class name is what tests expect as the started activity after a boost.
            ComponentName game = new ComponentName(packageName, packageName + ".Play");
            ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
            // Exported, so that an intent from another package resolves to it.
            activity.exported = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
        }
    }

    /** Launches SplashScreen as the launcher does and follows it to the activity it opens. */
    protected MainActivity startApp() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // SplashScreen must finish itself during setup, before any idling.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent from the queue, so a later call sees only what
        // was started after it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work MainActivity posted during start-up, so its lists are loaded on return.
        idle();
        return main;
    }

    /** Starts the activity that the given one asked for last, and returns its controller. */
    protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in real time, until the condition holds or the time is up. */
    protected static boolean idleUntil(long timeoutMs, Callable<Boolean> condition) throws Exception {
        // Real time, because background threads must make progress while the looper's clock
        // advances.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 20 ms and runs what falls due, then lets real threads
            // run for 20 ms.
            idleFor(20);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition met during the final sleep still counts.
        return condition.call();
    }

    protected static void idleFor(long ms) {
        // Moves the paused looper's clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a SwitchButton (it ignores performClick) and waits for it to flip. */
    protected static void tapSwitch(View button) {
        long t = SystemClock.uptimeMillis();
        // Position (5, 5) lies inside the switch. A down and an up 50 ms apart make a tap it
        // accepts.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Two seconds of looper time for the switch to finish changing state.
        idleFor(2000);
    }

    protected static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The first back asks for a second one, which closes the screen only within 2 s. */
    protected static void assertSecondBackWithinTwoSecondsCloses(Activity screen) {
        // The first press only shows the toast. After 2.1 s that press no longer counts, so the
        // second press re-arms without closing, and the third press, right after it, closes.
        pressBack(screen);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idleFor(2100);
        pressBack(screen);
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    /** The cover's title on the main or shortcut screen. */
    protected static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.game_boost_center_title1)).getText().toString();
    }

    /** The resource id of the mode badge on a grid tile, 0 for none. */
    protected static int badge(AdapterView<?> grid, int position) {
        Drawable badge = ((ImageView) grid.getChildAt(position).findViewById(R.id.mode_icon)).getDrawable();
        // The id the drawable was loaded from, which lets tests compare badges by resource.
        return badge == null ? 0 : shadowOf(badge).getCreatedFromResId();
    }

    /** The boost's timer has stopped: the progress bar no longer moves. The bar is left as it was. */
    protected static void assertTimerStopped(View progressBar) throws Exception {
        NumberProgressBar bar = (NumberProgressBar) progressBar;
        int left = bar.getProgress();
        // Zeroing the bar and then waiting 300 ms of real time means a timer still running would
        // move it away from 0 again.
        bar.setProgress(0);
        Thread.sleep(300);
        idle();
        assertEquals(0, bar.getProgress());
        // Puts the bar back so later assertions see the value it had.
        bar.setProgress(left);
    }

    /** The thread pool that blinks a screen's "Boosting" text. */
    protected static ExecutorService blinkPool(Activity screen) throws Exception {
        // getDeclaredField looks only at the activity's own class, so "scheduler" must be declared
        // there, not in a superclass.
        Field field = screen.getClass().getDeclaredField("scheduler");
        field.setAccessible(true);
        return (ExecutorService) field.get(screen);
    }

    /** Holds back the background tasks started from now on, such as an Add Apps screen's loading. */
    protected static List<Runnable> holdBackgroundTasks() {
        List<Runnable> held = new ArrayList<>();
        // From now on, each submitted task is added to the list and does not run until a test runs
        // it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** While its apps load, an Add Apps screen's sort control opens no menu; then they load. */
    protected void assertNoSortUntilLoaded(Activity addApps, List<Runnable> loading) throws Exception {
        addApps.findViewById(R.id.sort_ll).performClick();
        idle();
        assertNull(shadowOf(app).getLatestPopupWindow());
        // Restores the default executor before releasing the held work, so tasks started later run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Assumes the first held task is the screen's loading.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(loading.get(0));
        assertTrue(idleUntil(20000, () -> addApps.findViewById(R.id.ListView).getVisibility() == View.VISIBLE));
    }

    /** A game as the screens save it under "apps". */
    protected static JSONObject savedGame(String pkg, String name, long updated, long added, Object modeId) throws Exception {
        // mode_id may be a number or a string. Tests pass -1 or "-1" for a game without a mode.
        return new JSONObject().put("package_name", pkg).put("appname", name).put("updated", updated).put("added", added)
                .put("file_size", "1.00 MB").put("installed_date", "06/15/24").put("mode_id", modeId);
    }

    protected void saveGames(JSONObject... games) throws Exception {
        // Replaces whatever the screens saved, in the {"apps":[...]} shape that
        // AppListSerializer.toJson writes.
        prefs().edit().putString("apps", new JSONObject().put("apps", new JSONArray(Arrays.asList(games))).toString()).commit();
    }

    /** Taps the grid or list item at the position, as a user would. */
    protected static void tapItem(AdapterView<?> view, int position) {
        // Builds a new view for the position rather than using the child on screen. The position
        // is also passed as the item id.
        View child = view.getAdapter().getView(position, null, view);
        view.performItemClick(child, position, position);
        idle();
    }
}
