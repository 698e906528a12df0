/*
 * Drives MainActivity and the screens it opens from a SplashScreen start, with games placed in the
 * fake package manager by installGame. Checks cover the grid, the saved "apps" JSON, badges,
 * toasts, notifications and started activities. launch clears the static lists as a restart would,
 * so calling it after saveGames makes the main screen read those games back. rows and badges read
 * only the tiles on screen. click and tick give the looper 50 ms after each tap so posted work and
 * layout finish first. KillLog records each killed package for the boost tests.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.AddApps;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainSort;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.Settings;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.SplashScreen;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/** The main screen's jobs, on a phone-sized screen so that the grid lays out its tiles. */
@Config(qualifiers = "w411dp-h891dp", shadows = MainScreenTest.KillLog.class)
public class MainScreenTest extends BoosterTestBase {

    /** Keeps every package whose background processes are killed (Robolectric keeps the last). */
    @Implements(ActivityManager.class)
    public static class KillLog extends ShadowActivityManager {
        /**
         * Static, so it is shared by every test; the test reading it clears it first. Synchronized
         * so adds from any thread are kept.
         */
        static final Set<String> killed = Collections.synchronizedSet(new HashSet<String>());

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /**
     * DAY is 24·60·60·1000 ms; JUNE, JUNE + DAY and JUNE + 2·DAY give distinct install dates in a
     * fixed order.
     */
    private static final long DAY = 86400000L, JUNE = 1718445600000L;

    @Test
    public void addGamesFromAddAppsTile() throws Exception {
        // 3 << 20, 1 << 20 and 2 << 20 bytes are 3, 1 and 2 MiB, listed as "3.00 MB", "1.00 MB",
        // "2.00 MB".
        installGame("com.zen", "Zen", JUNE + 2 * DAY, 3 << 20, true);
        installGame("com.arc", "Arc", JUNE, 1 << 20, true);
        installGame("com.mox", "Mox", JUNE + DAY, 2 << 20, true);
        ActivityController<MainActivity> main = launch();
        // Set before the tap so the Add Apps screen's loading is held until
        // assertNoSortUntilLoaded releases it.
        List<Runnable> loading = holdBackgroundTasks();
        tapItem(MainActivity.appGrid, 0);
        AddApps add = follow(main.get(), AddApps.class).get();
        assertNoSortUntilLoaded(add, loading);
        idleFor(50);
        // By name, with sizes; this app itself ("Game Booster") is not offered.
        assertEquals("Arc 1.00 MB, Mox 2.00 MB, Zen 3.00 MB", listed(add));

        click(add.findViewById(R.id.sort_ll));
        View sort = popup();
        assertEquals("Recent, Name, Install date", text(sort, R.id.sort_recent) + ", " + text(sort, R.id.sort_name)
                + ", " + text(sort, R.id.sort_installed));
        // Install date sorts newest first and replaces each row's size with its install date.
        click(sort.findViewById(R.id.sort_installed));
        assertEquals("Zen " + date(JUNE + 2 * DAY) + ", Mox " + date(JUNE + DAY) + ", Arc " + date(JUNE),
                listed(add));

        // In this order, rows 0 and 2 are Zen and Arc; Mox stays unticked.
        click(add.listView.getChildAt(0).findViewById(R.id.checkBox));
        click(add.listView.getChildAt(2).findViewById(R.id.checkBox));
        click(add.findViewById(R.id.btn_add));
        assertTrue(add.isFinishing());
        returnTo(main);
        assertEquals("Arc, Zen, Add Apps", grid());
        assertEquals("Game Boost", title(main.get()));
        assertTrue(prefs().getString("apps", "").contains("com.zen"));

        // A restart reads the saved grid back; Add Apps, now tile 2, offers only the game not yet
        // in it.
        launch();
        assertEquals("Arc, Zen, Add Apps", grid());
        tapItem(MainActivity.appGrid, 2);
        assertEquals("Mox 2.00 MB", listed(openAddApps(MainActivity.instance)));
    }

    @Test
    public void boostGameKillsOtherAppsAndLaunchesIt() throws Exception {
        KillLog.killed.clear();
        installGame("com.arc", "Arc", JUNE, 1 << 20, true);
        // Chat has no launcher activity, but it is still another app whose processes can be
        // killed.
        installGame("com.chat", "Chat", JUNE, 1 << 20, false);
        installGame("com.sys", "Sys", JUNE, 1 << 20, false);
        // Marks Sys as a system app after install; the boost must not kill it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.sys").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        saveGames(savedGame("com.arc", "Arc", 1, 1, -1));
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();

        // Taken before the tap to check that the cover shows Arc only after at least 2000 ms of
        // looper clock.
        long tapped = SystemClock.uptimeMillis();
        tapItem(MainActivity.appGrid, 0);
        assertTrue(idleUntil(20000, () -> "Arc".equals(title(main))));
        assertTrue(SystemClock.uptimeMillis() - tapped >= 2000);
        assertEquals(MainActivity.apps.get(0).icon, ((ImageView) main.findViewById(R.id.iv1)).getDrawable());
        NumberProgressBar bar = main.findViewById(R.id.game_boost_progressbar);
        // Caught partway, between 0 and 90, to show the bar moves before the screen closes.
        assertTrue(idleUntil(20000, () -> bar.getProgress() > 0 && bar.getProgress() < 90));
        assertTrue(idleUntil(20000, main::isFinishing));

        assertEquals("Boosted", ShadowToast.getTextOfLatestToast());
        assertEquals("com.arc.Play", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KillLog.killed.contains("com.chat"));
        assertFalse(KillLog.killed.contains(app.getPackageName()));
        assertFalse(KillLog.killed.contains("com.sys"));
        // Destroyed so its pools are shut down, as the no-launch test checks.
        controller.destroy();
    }

    @Test
    public void removeTickedGames() throws Exception {
        MainActivity main = launchWithThreeGames().get();
        // Edit mode hides Add Apps, shows each tile's checkbox and dims the buttons to 0.4 while
        // nothing is ticked; remove then does nothing.
        click(main.findViewById(R.id.btn_edit));
        assertEquals("Cube, Arc, Bolt", grid());
        assertEquals(View.VISIBLE, MainActivity.appGrid.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        View buttons = main.findViewById(R.id.ApplyModeButtons);
        assertEquals(0.4f, buttons.getAlpha(), 0.01);
        click(main.findViewById(R.id.btn_remove));
        assertEquals("Cube, Arc, Bolt", grid());

        // Ticking Arc, tile 1, brings the buttons to full alpha.
        tick(1);
        assertEquals(1.0f, buttons.getAlpha(), 0.01);
        // A rebuilt tile keeps its tick, and unticking it counts down.
        MainActivity.appsAdapter.notifyDataSetChanged();
        idleFor(50);
        assertTrue(((CheckBox) MainActivity.appGrid.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        tick(1);
        assertEquals(0.4f, buttons.getAlpha(), 0.01);
        // Ticked again and removed: Arc leaves the grid and the saved JSON, edit mode ends and Add
        // Apps returns.
        tick(1);
        click(main.findViewById(R.id.btn_remove));
        assertEquals("Cube, Bolt, Add Apps", grid());
        assertEquals(View.INVISIBLE, MainActivity.appGrid.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ApplyMode).getVisibility());
        assertFalse(prefs().getString("apps", "").contains("com.arc"));
        assertTrue(prefs().getString("apps", "").contains("com.bolt"));
    }

    @Test
    public void applyModeToTickedGames() throws Exception {
        MainActivity main = launchWithThreeGames().get();
        click(main.findViewById(R.id.btn_edit));
        tick(0);
        tick(2);
        click(main.findViewById(R.id.btn_apply));
        // Only three of the four loaded modes are offered; New Mode is not.
        ListView list = popup().findViewById(R.id.ListView);
        assertEquals("Long Play Mode, Power Play Mode, Offline Mode", rows(list, R.id.title));
        // Row 1 is Power Play Mode; the popup's apply button sets it on Cube and Bolt.
        tapItem(list, 1);
        click(popup().findViewById(R.id.btn_apply));

        int pink = R.drawable.applymode_pink;
        assertEquals(asList(pink, 0, pink), badges());
        // After a restart the badges come from the saved modes; the Add Apps tile has none, and
        // apps.get(2) is Bolt.
        launch();
        assertEquals(asList(pink, 0, pink, 0), badges());
        assertEquals("Power Play Mode", MainActivity.apps.get(2).mode.name);
    }

    @Test
    public void sortGridFromMenu() throws Exception {
        ActivityController<MainActivity> main = launchWithThreeGames();
        assertEquals("Cube, Arc, Bolt, Add Apps", grid());
        // Visited as install date, recent, name; MainSort stores these as 2, 0, 1 by its ids
        // array.
        int[] choices = {R.id.sort_installed, R.id.sort_recent, R.id.sort_name};
        // Install date newest first gives Cube, Bolt, Arc; added 30, 20, 10 gives Cube, Arc, Bolt;
        // name gives Arc, Bolt, Cube.
        List<String> orders = asList("Cube, Bolt, Arc, Add Apps", "Cube, Arc, Bolt, Add Apps", "Arc, Bolt, Cube, Add Apps");
        for (int i = 0; i < 3; i++) {
            click(main.get().findViewById(R.id.btn_menu));
            click(popup().findViewById(R.id.main_sort));
            MainSort sort = follow(main.get(), MainSort.class).get();
            click(sort.findViewById(choices[i]));
            assertTrue(sort.isFinishing());
            assertEquals(asList(2, 0, 1).get(i).intValue(), prefs().getInt("main_sort", -1));
            // Returning to the main screen reorders the grid from the stored choice.
            returnTo(main);
            assertEquals(orders.get(i), grid());
        }
        launch();
        assertEquals(orders.get(2), grid());
    }

    @Test
    public void settingsTurnsReminderOffAndOn() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        launch();
        // The reminder is on when unset, so the first start posts one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        flipReminder();
        assertFalse(prefs().getBoolean("notification_on", true));
        notifications.cancelAll();
        for (int i = 0; i < 3; i++) launch();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        flipReminder();
        assertTrue(prefs().getBoolean("notification_on", false));
        // With the reminder back on, three starts leave one notification, not three.
        for (int i = 0; i < 3; i++) launch();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void backLeavesSelectionThenExitsOnSecondPress() throws Exception {
        MainActivity main = launchWithThreeGames().get();
        click(main.findViewById(R.id.btn_edit));
        // In edit mode the first back only leaves edit mode; the screen stays open.
        pressBack(main);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.ApplyMode).getVisibility());
        assertEquals("Cube, Arc, Bolt, Add Apps", grid());

        assertSecondBackWithinTwoSecondsCloses(main);
    }

    @Test
    public void boostWithoutLaunchIntentOnlyToastsAndIgnoresTapsUntilItEnds() throws Exception {
        installGame("com.arc", "Arc", JUNE, 1 << 20, true);
        installGame("com.bolt", "Bolt", JUNE, 1 << 20, true);
        installGame("com.tool", "Tool", JUNE, 1 << 20, false);
        launch();
        // Added 30, 20, 10 make the grid Arc, Bolt, Tool, Add Apps; Tool has no launcher activity.
        saveGames(savedGame("com.arc", "Arc", 1, 30, -1), savedGame("com.bolt", "Bolt", 1, 20, -1), savedGame("com.tool", "Tool", 1, 10, -1));
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        tapItem(MainActivity.appGrid, 2);
        idleFor(2000);
        // Taps on Add Apps and Arc during Tool's boost are ignored: the title stays Tool and
        // nothing starts.
        tapItem(MainActivity.appGrid, 3);
        tapItem(MainActivity.appGrid, 0);
        idleFor(2000);
        assertEquals("Tool", title(main));
        assertTrue(idleUntil(20000, () -> "Boosted".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once it has ended, its timer stops and a tap boosts the next game; pools are shut down.
        assertTimerStopped(main.findViewById(R.id.game_boost_progressbar));
        // Kept to check that the next boost shuts this blink pool down.
        ExecutorService firstPool = blinkPool(main);
        tapItem(MainActivity.appGrid, 0);
        idleFor(2000);
        assertEquals("Arc", title(main));
        assertTrue(firstPool.isShutdown());
        assertTrue(idleUntil(20000, main::isFinishing));
        assertEquals("com.arc.Play", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        assertTrue(blinkPool(main).isShutdown());

        // Started again with fewer games than the last boosted position: a tap still boosts.
        controller = launch();
        main = controller.get();
        click(main.findViewById(R.id.btn_edit));
        tick(0);
        tick(1);
        click(main.findViewById(R.id.btn_remove));
        // With Arc and Bolt removed, Tool is tile 0.
        tapItem(MainActivity.appGrid, 0);
        idleFor(2000);
        assertEquals("Tool", title(main));
        controller.destroy();
    }

    @Test
    public void savedGridDropsUninstalledGamesAndKeepsModes() throws Exception {
        for (String game : new String[]{"Arc", "Bolt", "Cube", "Dash"}) {
            installGame("com." + game.toLowerCase(), game, JUNE, 1 << 20, true);
        }
        launch();
        // Bolt and Dash were added at the same time; each is still listed once.
        saveGames(savedGame("com.arc", "Arc", 1, 40, 2), savedGame("com.bolt", "Bolt", 1, 30, "-1"),
                savedGame("com.cube", "Cube", 1, 20, 1), savedGame("com.dash", "Dash", 1, 30, 4));
        // Cube is uninstalled after being saved, so the next start drops it from the grid and the
        // JSON.
        shadowOf(app.getPackageManager()).removePackage("com.cube");
        assertEquals("Game Boost", title(launch().get()));
        assertEquals("Arc, Bolt, Dash, Add Apps", grid());
        // Mode id 2 is Power Play Mode; the string "-1" gives no mode.
        assertEquals("Power Play Mode", MainActivity.apps.get(0).mode.name);
        assertNull(MainActivity.apps.get(1).mode);
        assertNull(MainActivity.apps.get(2).mode); // "New Mode" (id 4) is never a game's mode
        String saved = prefs().getString("apps", "");
        assertFalse(saved.contains("com.cube"));
        // Arc's mode id is written back as the number 2.
        assertEquals(2, new JSONObject(saved).getJSONArray("apps").getJSONObject(0).get("mode_id"));
        launch();
        assertEquals(asList(R.drawable.applymode_pink, 0, 0, 0), badges());
    }

    /**
     * Installs Arc, Bolt, Cube a day apart and saves them with added 20, 10, 30. The unsorted grid
     * is then Cube, Arc, Bolt, and install order is Cube, Bolt, Arc.
     */
    private ActivityController<MainActivity> launchWithThreeGames() throws Exception {
        installGame("com.arc", "Arc", JUNE, 1 << 20, true);
        installGame("com.bolt", "Bolt", JUNE + DAY, 1 << 20, true);
        installGame("com.cube", "Cube", JUNE + 2 * DAY, 1 << 20, true);
        launch();
        // Bolt and Cube share an update time; each is still listed once.
        saveGames(savedGame("com.arc", "Arc", JUNE, 20, -1), savedGame("com.bolt", "Bolt", JUNE + DAY, 10, -1),
                savedGame("com.cube", "Cube", JUNE + DAY, 30, -1));
        return launch();
    }

    /** Starts the app from SplashScreen as after a restart: the static lists start empty. */
    private ActivityController<MainActivity> launch() {
        MainActivity.apps.clear();
        MainActivity.modes.clear();
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // follow checks that SplashScreen asked for MainActivity; 50 ms more lets start-up work
        // and layout run.
        ActivityController<MainActivity> main = follow(splash, MainActivity.class);
        idleFor(50);
        return main;
    }

    private void returnTo(ActivityController<MainActivity> main) {
        // Replays coming back from another screen, so the main screen's restart and resume code
        // runs.
        main.pause().stop().restart().resume();
        idleFor(50);
    }

    private AddApps openAddApps(Activity main) throws Exception {
        AddApps add = follow(main, AddApps.class).get();
        // Loading runs off the main thread, so this waits in real time, up to 20 s, for the list.
        assertTrue(idleUntil(20000, () -> add.listView.getVisibility() == View.VISIBLE));
        idleFor(50);
        return add;
    }

    private void flipReminder() {
        click(MainActivity.instance.findViewById(R.id.btn_menu));
        click(popup().findViewById(R.id.settings));
        tapSwitch(follow(MainActivity.instance, Settings.class).get().findViewById(R.id.toggle_button));
    }

    private static String date(long time) {
        // Uses the default time zone, in the MM/dd/yy form of the install-date rows.
        return new SimpleDateFormat("MM/dd/yy").format(new Date(time));
    }

    private static void click(View view) {
        view.performClick();
        idleFor(50);
    }

    private static void tick(int tile) {
        // Takes the child at that index, which is the tile's position while the grid shows its
        // first tile.
        click(MainActivity.appGrid.getChildAt(tile).findViewById(R.id.checkBox));
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown rows of a list or grid, ", " between rows, each the texts of the given views. */
    private static String rows(ViewGroup list, int... ids) {
        // Reads only children laid out on screen; two rows with title and subtitle give "Arc 1.00
        // MB, Mox 2.00 MB".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(text(list.getChildAt(i), id));
            }
            rows.add(String.join(" ", texts));
        }
        return String.join(", ", rows);
    }

    private static String listed(AddApps add) {
        return rows(add.listView, R.id.title, R.id.subtitle);
    }

    private static String grid() {
        // Idles first so any pending relayout is done before the children are read.
        idleFor(50);
        return rows(MainActivity.appGrid, R.id.title);
    }

    private static List<Integer> badges() {
        idleFor(50);
        List<Integer> badges = new ArrayList<>();
        for (int i = 0; i < MainActivity.appGrid.getChildCount(); i++) {
            badges.add(badge(MainActivity.appGrid, i));
        }
        return badges;
    }
}
