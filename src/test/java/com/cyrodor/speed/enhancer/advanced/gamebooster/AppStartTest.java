/*
 * Starts the app through SplashScreen from a clean state and checks the first screen. With no
 * saved games the grid holds only the Add Apps tile and the cover invites adding games. Four
 * built-in modes load in a fixed order, ending with the new-mode entry.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static org.junit.Assert.assertEquals;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import org.junit.Test;

public class AppStartTest extends BoosterTestBase {

    @Test
    public void splashOpensMainScreenWithAddAppsTileAndBuiltInModes() {
        MainActivity main = startApp();

        assertEquals(1, MainActivity.appGrid.getAdapter().getCount());
        assertEquals("Add Your Games", title(main));
        assertEquals(main.getString(R.string.add_apps), MainActivity.apps.get(0).appName);
        assertEquals(4, MainActivity.modes.size());
        assertEquals(main.getString(R.string.long_play_mode_name), MainActivity.modes.get(0).name);
        assertEquals(main.getString(R.string.power_play_mode_name), MainActivity.modes.get(1).name);
        assertEquals(main.getString(R.string.offline_play_mode_name), MainActivity.modes.get(2).name);
        assertEquals(main.getString(R.string.new_mode_name), MainActivity.modes.get(3).name);
    }
}
