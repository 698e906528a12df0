/*
 * Robolectric tests for the screen the home-screen shortcut opens (GameBoosterShortcut) and for
 * its Add Apps screen (ShortcutAddApps), run on a fixed 411x891dp screen with a shadow counting
 * InterstitialAd show calls. Each test installs games through the base-class helpers, stores a
 * saved game list, opens the screen with openShortcut, then drives taps, sort popups and lifecycle
 * calls. Checks read the tiles on screen, the mode badges, toasts, the next started activity and
 * the JSON saved under "apps". Static state is shared between tests: GameBoosterShortcut.appGrid,
 * installedApps and selectedCount, and ShadowInterstitialAd.shown, which is reset before it is
 * counted.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.AppInfo;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.SplashScreen;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.AppGridAdapter;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.ShortcutAddApps;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The screen the home-screen shortcut opens, and its Add Apps screen. */
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = "com.google.android.gms.ads",
        shadows = ShortcutScreenTest.ShadowInterstitialAd.class)
public class ShortcutScreenTest extends BoosterTestBase {

    /** Counts the interstitial's show calls; the ad stand-in's show displays nothing. */
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * Static, so it carries over between tests; a test must zero it before counting.
         */
        static int shown;

        @Implementation
        protected void show() {
            shown++;
        }
    }

    /**
     * Saved games appear in their saved order with the Add Apps tile after them. Racer, saved with
     * a last argument of 2, gets the pink badge; Chess, saved with -1, gets none (0).
     */
    @Test
    public void showsTheSavedGamesWithTheirModeBadgeAndAddAppsLast() throws Exception {
        installGame("com.example.racer", "Racer", 1000L, 1024, true);
        installGame("com.example.chess", "Chess", 2000L, 1024, true);
        startApp();
        saveGames(savedGame("com.example.racer", "Racer", 1, 1, 2), savedGame("com.example.chess", "Chess", 1, 1, -1));

        GameBoosterShortcut shortcut = openShortcut().get();

        AdapterView<?> grid = GameBoosterShortcut.appGrid;
        assertEquals(asList("Racer", "Chess", shortcut.getString(R.string.add_apps)), titles(grid));
        assertEquals(R.drawable.applymode_pink, badge(grid, 0));
        assertEquals(0, badge(grid, 1));
        assertEquals("Game Boost", title(shortcut));
    }

    /**
     * Racer is already saved and Tool is flagged as a system app, so the Add Apps list shows only
     * Bingo, Mole and Zork. Zork and Bingo are given running processes for the recent sort.
     */
    @Test
    public void addAppsListsNewGamesInEachOrderAndAddsTheTickedOnes() throws Exception {
        installGame("com.example.racer", "Racer", 1000L, 1024, true);
        installGame("com.example.bingo", "Bingo", 1000L, 1024, true);
        installGame("com.example.mole", "Mole", 9000L, 1024, true);
        installGame("com.example.zork", "Zork", 5000L, 1024, true);
        installGame("com.example.tool", "Tool", 7000L, 1024, false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.tool")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(asList(
                new RunningAppProcessInfo("com.example.zork", 300, null),
                new RunningAppProcessInfo("com.example.bingo", 700, null)));
        saveGames(savedGame("com.example.racer", "Racer", 1, 1, -1));
        ActivityController<GameBoosterShortcut> controller = openShortcut();

        // Background tasks queued from here are held in loading and handed to
        // assertNoSortUntilLoaded, so the Add Apps screen is checked before its list is built.
        List<Runnable> loading = holdBackgroundTasks();
        tapItem(GameBoosterShortcut.appGrid, 1);
        // Pause before the new screen starts and stop after it, the order a real switch to another
        // activity takes.
        controller.pause();
        final ShortcutAddApps add = follow(controller.get(), ShortcutAddApps.class).get();
        controller.stop();
        assertNoSortUntilLoaded(add, loading);
        // The default order is alphabetical.
        assertEquals(asList("Bingo", "Mole", "Zork"), titles(add.listView));
        sortBy(add, R.id.sort_recent);
        // The two games with running processes, Bingo and Zork, come ahead of Mole.
        assertEquals(asList("Bingo", "Zork", "Mole"), titles(add.listView));
        sortBy(add, R.id.sort_installed);
        // Descending order of the third installGame argument: 9000, 5000 and 1000 give Mole, Zork
        // and Bingo.
        assertEquals(asList("Mole", "Zork", "Bingo"), titles(add.listView));

        // In the install order these rows are Zork and Bingo.
        add.listView.getChildAt(1).findViewById(R.id.checkBox).performClick();
        add.listView.getChildAt(2).findViewById(R.id.checkBox).performClick();
        add.addButton.performClick();
        assertTrue(add.isFinishing());
        // Brings the shortcut screen back to the front once Add Apps has finished; idle lets the
        // grid reload.
        controller.restart().resume().postResume();
        idle();

        // The newly ticked games go ahead of the saved Racer, in the order their rows were ticked.
        assertEquals(asList("Zork", "Bingo", "Racer", add.getString(R.string.add_apps)),
                titles(GameBoosterShortcut.appGrid));
        // The preference "apps" holds a JSON object whose "apps" array lists the games in grid
        // order.
        JSONArray saved = new JSONObject(prefs().getString("apps", "")).getJSONArray("apps");
        assertEquals("com.example.zork", saved.getJSONObject(0).getString("package_name"));
        assertEquals("com.example.bingo", saved.getJSONObject(1).getString("package_name"));
    }

    @Test
    public void tappingAGameShowsTheBoostThenLaunchesItAndCloses() throws Exception {
        installGame("com.example.racer", "Racer", 1000L, 1024, true);
        installGame("com.example.tool", "Tool", 1000L, 1024, false);
        Drawable icon = new ColorDrawable(Color.GREEN);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.racer", icon);
        saveGames(savedGame("com.example.tool", "Tool", 1, 1, -1), savedGame("com.example.racer", "Racer", 1, 1, -1));
        ActivityController<GameBoosterShortcut> controller = openShortcut();
        final GameBoosterShortcut shortcut = controller.get();

        // A game with no launch activity is boosted but not started; its timer stops and the
        // screen takes the next tap.
        tapItem(GameBoosterShortcut.appGrid, 0);
        // Tool is saved first, so it is tile 0. The wait allows up to 30000 ms for the "Boosted"
        // toast.
        assertTrue(idleUntil(30000, () -> "Boosted".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shortcut.isFinishing());
        assertTimerStopped(shortcut.findViewById(R.id.game_boost_progressbar));
        // Kept so the next tap can be checked to shut down the first boost's pool.
        ExecutorService firstPool = blinkPool(shortcut);

        tapItem(GameBoosterShortcut.appGrid, 1);
        // Two seconds into the second boost, the centre shows the tapped game's label and the icon
        // set for it in the package manager.
        idleFor(2000);
        assertEquals("Racer", ((TextView) shortcut.findViewById(R.id.game_boost_center_title1)).getText().toString());
        assertSame(icon, ((ImageView) shortcut.findViewById(R.id.iv1)).getDrawable());
        assertEquals(View.VISIBLE, shortcut.findViewById(R.id.game_boost_progressbar).getVisibility());
        assertTrue(firstPool.isShutdown());

        // Once the boost ends, the screen finishes and Racer's Play activity is the next one
        // started.
        assertTrue(idleUntil(30000, shortcut::isFinishing));
        assertEquals(new ComponentName("com.example.racer", "com.example.racer.Play"),
                shadowOf(shortcut).getNextStartedActivity().getComponent());
        controller.destroy();
        // Destroying the activity shuts down the pool of the boost that was running.
        assertTrue(blinkPool(shortcut).isShutdown());
    }

    /**
     * A tile built again with no convertView must keep its tick. Starting selectedCount at 0, a
     * tick followed by an untick must bring it back to 0.
     */
    @Test
    public void aTickedTileStaysTickedWhenItsRowIsRebuilt() {
        GameBoosterShortcut shortcut = openShortcut().get();
        GameBoosterShortcut.installedApps.add(0, new AppInfo("Racer", null));
        GameBoosterShortcut.selectedCount = 0;
        AppGridAdapter adapter = new AppGridAdapter(GameBoosterShortcut.installedApps, true, shortcut, false);
        adapter.getView(0, null, GameBoosterShortcut.appGrid).findViewById(R.id.checkBox).performClick();
        CheckBox rebuilt = adapter.getView(0, null, GameBoosterShortcut.appGrid).findViewById(R.id.checkBox);
        assertTrue(rebuilt.isChecked());
        rebuilt.performClick();
        assertEquals(0, GameBoosterShortcut.selectedCount);
    }

    /**
     * With no saved games the title is "Add Your Games". Home goes through SplashScreen on to
     * MainActivity.
     */
    @Test
    public void homeOpensTheAppGiftShowsTheLoadedAdAndBackTwiceWithinTwoSecondsCloses() {
        GameBoosterShortcut shortcut = openShortcut().get();
        assertEquals("Add Your Games", title(shortcut));

        shortcut.findViewById(R.id.btn_home).performClick();
        follow(follow(shortcut, SplashScreen.class).get(), MainActivity.class);

        ShadowInterstitialAd.shown = 0;
        shortcut.findViewById(R.id.btn_gift).performClick();
        // The stub posts its load callback to the main looper, so show is reached only after idle
        // runs that callback.
        assertEquals(0, ShadowInterstitialAd.shown);
        idle();
        assertEquals(1, ShadowInterstitialAd.shown);

        assertSecondBackWithinTwoSecondsCloses(shortcut);
    }

    /**
     * Gone is not installed, so it is dropped. Chess's mode 99 matches no mode and is left null.
     * Racer's 2 gives MainActivity.modes.get(1).
     */
    @Test
    public void parseAppListDropsUninstalledGamesAndAttachesOnlyKnownModes() throws Exception {
        installGame("com.example.racer", "Racer", 1000L, 1024, true);
        installGame("com.example.chess", "Chess", 2000L, 1024, true);
        startApp();
        GameBoosterShortcut shortcut = openShortcut().get();

        List<AppInfo> apps = shortcut.parseAppList(new JSONObject().put("apps", new JSONArray()
                .put(savedGame("com.example.racer", "Racer", 1, 1, 2)).put(savedGame("com.example.gone", "Gone", 1, 1, 1))
                .put(savedGame("com.example.chess", "Chess", 1, 1, 99))).toString());

        assertEquals(2, apps.size());
        assertEquals("com.example.racer", apps.get(0).packageName);
        assertSame(MainActivity.modes.get(1), apps.get(0).mode);
        assertEquals("com.example.chess", apps.get(1).packageName);
        assertNull(apps.get(1).mode);
    }

    /** Opens the screen as the home-screen shortcut does. */
    private ActivityController<GameBoosterShortcut> openShortcut() {
        // setup() runs create, start, resume and makes the activity visible; the idle that follows
        // runs the work they posted.
        ActivityController<GameBoosterShortcut> controller = Robolectric.buildActivity(GameBoosterShortcut.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, GameBoosterShortcut.class)).setup();
        idle();
        return controller;
    }

    /** The labels of the tiles or rows on screen. */
    private static List<String> titles(AdapterView<?> view) {
        // Only attached children are read, so this lists the rows on screen, not every adapter
        // item. The fixed screen size in @Config keeps that count steady.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            titles.add(((TextView) view.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the sort popup through sort_ll, clicks the chosen entry in the most recent popup
     * window, then idles so the list is sorted again before it is read.
     */
    private void sortBy(ShortcutAddApps add, int choice) {
        add.findViewById(R.id.sort_ll).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        idle();
    }

}
