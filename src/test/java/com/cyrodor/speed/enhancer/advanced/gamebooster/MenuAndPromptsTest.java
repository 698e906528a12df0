/*
 * Robolectric tests for the main screen's menus and launch-time prompts: the More Options sheet
 * opened from the popup menu, the action-bar options menu, the home-screen shortcut switch, the
 * launch reminder notification and the review prompt. Each test starts the app through the base
 * class and drives views by clicks. It then reads back what Robolectric's shadows recorded
 * (started activities, broadcasts, posted notifications, dialogs) and the flags the app writes to
 * preferences. The helpers chain: openMoreOptions opens the sheet, pick taps one row and pops the
 * started intent, and chosen unwraps a chooser. The counting tests depend on preference counters
 * surviving repeated startApp calls within one test.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.SplashScreen;
import com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.data.prefs.ReviewPrefs;

public class MenuAndPromptsTest extends BoosterTestBase {

    private static final String WEB_STORE = "http://play.google.com/store/apps/";

    /** Opens the main menu popup, taps its "More Options" entry and returns the sheet's list. */
    private ListView openMoreOptions(MainActivity main) {
        main.findViewById(R.id.btn_menu).performClick();
        idle();
        // The popup is found through the application shadow because it is not a dialog, and its
        // shortcut-id entry is the one that opens the sheet.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.shortcut).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The list is taken as the first child of the sheet's content frame, so a sheet layout
        // that wraps the list in another view makes this cast fail.
        return (ListView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reopens the sheet on every call, so each tap starts from a fresh sheet; the result is null
     * if the tap started no activity.
     */
    private Intent pick(MainActivity main, int position) {
        tapItem(openMoreOptions(main), position);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Share and email rows launch a chooser, so this asserts the wrapper action and returns the
     * real intent carried in EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String storePage() {
        return "market://details?id=" + app.getPackageName();
    }

    @Test
    public void moreOptionsSheetItemsOpenStoreShareAndSupportPages() {
        MainActivity main = startApp();
        ListView sheet = openMoreOptions(main);
        // Expected rows in order; the count must match exactly, so adding or moving a sheet entry
        // changes this list.
        int[] titles = {R.string.menu_rate_us, R.string.menu_share, R.string.menu_privacy_policy,
                R.string.menu_feedback, R.string.menu_more_apps, R.string.menu_localization};
        assertEquals(titles.length, sheet.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(main.getString(titles[i]), sheet.getItemAtPosition(i).toString());
        }
        tapItem(sheet, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage(), rate.getDataString());
        // rate_on is read with a default of true, so false proves the rate row wrote the flag
        // rather than leaving it unset.
        assertFalse(prefs().getBoolean("rate_on", true));

        Intent share = chosen(pick(main, 1));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        Intent privacy = pick(main, 2);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://sample-studio.example/page/2", privacy.getDataString());

        Intent feedback = chosen(pick(main, 3));
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertArrayEquals(new String[]{"support@sample-studio.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback about Game booster", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("market://search?q=pub:Sample+Studio", pick(main, 4).getDataString());

        Intent localization = chosen(pick(main, 5));
        assertArrayEquals(new String[]{"support@sample-studio.example"}, localization.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("I can help to translate", localization.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each pick popped only the latest start, so an empty queue here shows that no row started
        // a second activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storeEntriesOpenTheWebStoreWhenNoStoreAppAnswers() {
        MainActivity main = startApp();
        // Only a browser answers; market:// uris find nothing.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        // A single exported browser activity is registered with the package manager shadow.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser).exported = true;
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, starting an unresolvable intent throws
        // ActivityNotFoundException instead of being recorded, which is what pushes the app onto
        // its http fallback.
        shadowOf(app).checkActivities(true);

        assertEquals(WEB_STORE + "details?id=" + app.getPackageName(), pick(main, 0).getDataString());
        // The fallback path still clears rate_on, just as the market path does.
        assertFalse(prefs().getBoolean("rate_on", true));
        assertEquals(WEB_STORE + "developer?id=Sample+Studio", pick(main, 4).getDataString());
    }

    @Test
    public void actionBarShareOffersLinkThenStorePageAndRateUsOpensStorePage() {
        MainActivity main = startApp();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu);
        // Six items are expected in the options menu; only the share and rateUs entries are
        // exercised here.
        assertEquals(6, menu.size());

        menu.performIdentifierAction(R.id.share, 0);
        idle();
        // getNextStartedActivity gives the latest first: the store page came after the chooser.
        assertEquals(storePage(), shadowOf(main).getNextStartedActivity().getDataString());
        Intent share = chosen(shadowOf(main).getNextStartedActivity());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        // Sharing from the action bar also clears rate_on, not only rating.
        assertFalse(prefs().getBoolean("rate_on", true));

        // rate_on is set back to true so the check after rateUs proves that action writes it
        // again.
        prefs().edit().putBoolean("rate_on", true).commit();
        menu.performIdentifierAction(R.id.rateUs, 0);
        idle();
        assertEquals(storePage(), shadowOf(main).getNextStartedActivity().getDataString());
        // rateUs starts only the store page, with no chooser before it.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs().getBoolean("rate_on", true));
    }

    /**
     * Most recent broadcast, or null when none were sent; each switch tap appends one, so the last
     * entry belongs to the latest tap.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void shortcutSwitchInstallsThenRemovesHomeScreenShortcut() {
        MainActivity main = startApp();
        SwitchButton button = main.findViewById(R.id.switch_button);
        assertFalse(button.isChecked());
        // Starting the app alone must not broadcast any shortcut request.
        assertNull(lastBroadcast());

        tapSwitch(button);
        assertTrue(button.isChecked());
        Intent install = lastBroadcast();
        // Turning the switch on sends the launcher's legacy install broadcast rather than going
        // through a shortcut manager.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("GameBooster", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getPackageName(), icon.packageName);
        // The icon is named by its full resource name, so renaming the game_launcher drawable
        // changes this value.
        assertEquals(app.getResources().getResourceName(R.drawable.game_launcher), icon.resourceName);
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoosterShortcut.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());

        tapSwitch(button);
        assertFalse(button.isChecked());
        Intent uninstall = lastBroadcast();
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", uninstall.getAction());
        assertEquals("GameBooster", uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // filterEquals compares action, data, type, component and categories but not extras, so
        // the uninstall target has to match the installed one in those fields.
        assertTrue(target.filterEquals(uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)));
    }

    private NotificationManager notifications() {
        // Robolectric's shadow of this service keeps posted notifications by id, which reminder
        // reads.
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Notification 1 if posted, checked to be the reminder that opens SplashScreen. */
    private Notification reminder() {
        // Id 1 is the reminder's id; null means it was not posted, and the content checks run only
        // when it was.
        Notification reminder = shadowOf(notifications()).getNotification(1);
        if (reminder != null) {
            assertEquals(app.getString(R.string.app_name), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(app.getString(R.string.notification_message), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(SplashScreen.class.getName(),
                    shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        return reminder;
    }

    @Test
    public void launchReminderNotificationOpensSplashScreen() throws Exception {
        startApp();
        Notification reminder = reminder();
        assertNotNull(reminder);

        // Sending the content intent acts like a tap; the launch goes through the application
        // context, so it is read from the app shadow.
        reminder.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
    }

    /** Starts the main screen as the app does, or the shortcut screen as the home-screen shortcut does. */
    private Activity launch(boolean fromShortcut) {
        if (!fromShortcut) {
            return startApp();
        }
        // The intent mirrors the shortcut's ACTION_MAIN target, and setup drives the activity
        // through create, start and resume.
        Activity shortcut = Robolectric.buildActivity(GameBoosterShortcut.class,
                new Intent(app, GameBoosterShortcut.class).setAction(Intent.ACTION_MAIN)).setup().get();
        idle();
        return shortcut;
    }

    @Test
    public void reminderComesOnFirstAndEveryThirdStartOfEitherScreenWhileTurnedOn() {
        // With notification_on false the app neither posts nor touches the counter, which the
        // missing notification_count key proves.
        prefs().edit().putBoolean("notification_on", false).commit();
        launch(false);
        assertNull(reminder());
        assertFalse(prefs().contains("notification_count"));

        prefs().edit().putBoolean("notification_on", true).commit();
        for (int start = 1; start <= 4; start++) {
            // Earlier reminders are cleared so reminder only sees what this start posted.
            notifications().cancelAll();
            // Odd starts open the main screen and even starts open the shortcut screen, so both
            // screens share one counter.
            launch(start % 2 == 0);
            // The first and fourth starts are due, a period of three starts.
            boolean due = start == 1 || start == 4;
            assertEquals("start " + start, due, reminder() != null);
        }
        // Back where the first start left it, so the 7th, 10th... starts notify again.
        assertEquals(3, prefs().getInt("notification_count", -1));
    }

    /**
     * A dialog counts only when it is the latest, still showing and owned by this screen, so a
     * prompt left over from an earlier start is ignored.
     */
    private static Dialog shownReview(Activity screen) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && latest.getOwnerActivity() == screen ? latest : null;
    }

    @Test
    public void reviewPromptOnFourthLaunchStaysOnBackAndLaterClosesIt() {
        for (int start = 1; start <= 3; start++) {
            // The first three launches show no prompt.
            assertNull(shownReview(startApp()));
        }
        MainActivity main = startApp();
        Dialog review = shownReview(main);
        assertNotNull(review);
        // The title is the review_title format with the app name filled in.
        assertEquals(main.getString(R.string.review_title, main.getString(R.string.app_name)),
                ((TextView) review.findViewById(R.id.text_title)).getText().toString());

        // Back through onBackPressed and through raw key events both leave the prompt showing, so
        // it can only be closed by its buttons.
        review.onBackPressed();
        review.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        review.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(review.isShowing());

        // Later closes the prompt without opening any screen.
        review.findViewById(R.id.button_later).performClick();
        idle();
        assertFalse(review.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reviewPromptRepeatsEveryFourthLaunchUntilNeverOrReview() {
        // The launch counter lives in ReviewPrefs' own preferences, not in prefs().
        SharedPreferences review = ReviewPrefs.getPreferences(app);
        // A count of 3 makes the next start the fourth.
        review.edit().putInt("launch_count", 3).commit();
        for (int start = 4; start <= 8; start++) {
            // Starts 4 to 8 alternate screens (even is the shortcut screen), and the prompt
            // appears only on 4 and 8, so both screens count launches.
            Dialog prompt = shownReview(launch(start % 2 == 0));
            assertEquals("start " + start, start == 4 || start == 8, prompt != null);
            if (prompt != null) {
                // Later on start 4 lets the prompt come back on start 8, where never is then
                // pressed.
                prompt.findViewById(start == 4 ? R.id.button_later : R.id.button_never).performClick();
                idle();
                assertFalse(prompt.isShowing());
            }
        }
        // After never, a count of 11 makes the next start the twelfth, a multiple of four, yet no
        // prompt appears.
        review.edit().putInt("launch_count", 11).commit();
        assertNull(shownReview(launch(false)));

        // A fresh install, three launches in: review closes the prompt and opens the store page.
        review.edit().clear().putInt("launch_count", 3).commit();
        MainActivity main = startApp();
        Dialog prompt = shownReview(main);
        // The review button closes the prompt and opens the store page.
        prompt.findViewById(R.id.button_review).performClick();
        idle();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storePage(), store.getDataString());
        // A count of 7 makes the next start the eighth; once review was pressed no prompt follows,
        // even on the shortcut screen.
        review.edit().putInt("launch_count", 7).commit();
        assertNull(shownReview(launch(true)));
    }
}
