package booster.app.game.speed.enhancer.advanced.data.startup;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.GameBoosterShortcut;

/**
 * Runs at the end of MainActivity's start-up, once its modes and apps are loaded.
 */
public class ActivityInitializer {

    /**
     * Later changes to the contents of MainActivity.modes show through to the shortcut screen.
     * Assigning a new list to either field breaks the link.
     */
    public void init(MainActivity activity) {
        // Aliasing, not copying, so the shortcut screen attaches the same mode objects to its apps.
        GameBoosterShortcut.appModes = MainActivity.modes;
    }
}
