/*
 * Robolectric tests for the mode screens: the Edit Modes list, AddModes for creating or editing a
 * mode, and DeleteModes for removing custom ones. The tests walk the screen stack by hand with
 * ActivityControllers: open turns the screen a caller asked for into a controller and sends the
 * caller to the background, and back checks that the child finished, destroys it and restarts the
 * parent. Modes and games are set up by editing the static MainActivity.modes and
 * MainActivity.apps lists directly. Results are read from those lists, from the modes, apps and
 * max_mode_id preferences, and from rebuilt list rows. The tall-screen config keeps every row laid
 * out, which row depends on.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.AddModes;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.DeleteModes;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.EditModes;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.model.AppInfo;
import app.data.model.QuickSetting;
import booster.app.game.speed.enhancer.advanced.data.json.AppListSerializer;

/** A tall screen, so the mode editor shows all six rows without scrolling. */
@Config(qualifiers = "h800dp")
public class ModesTest extends BoosterTestBase {

    /**
     * Set at the start of each test; editModes opens the popup from it.
     */
    private MainActivity main;

    /** The main screen's menu button, then "Edit Modes" in its popup. */
    private ActivityController<EditModes> editModes() {
        main.findViewById(R.id.btn_menu).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edit_modes).performClick();
        idle();
        // The popup's edit_modes entry starts EditModes from main, and follow returns its
        // controller.
        return follow(main, EditModes.class);
    }

    /** Edit Modes' delete icon, which opens Delete Modes. */
    private ActivityController<DeleteModes> deleteModes(ActivityController<EditModes> editC) {
        // deleteIcon is a public field of EditModes, clicked directly rather than looked up by id.
        editC.get().deleteIcon.performClick();
        return open(editC, DeleteModes.class);
    }

    /** Opens the screen that {@code from} asked for; {@code from} goes to the background. */
    private <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
        ActivityController<T> next = follow(from.get(), screen);
        // The caller is paused and stopped only after the new screen is built, matching the usual
        // order when one activity covers another.
        from.pause().stop();
        return next;
    }

    /** The child screen has closed: its parent comes back. */
    private static void back(ActivityController<?> child, ActivityController<?> parent) {
        // Save, confirmed delete and back must all call finish, or this assertion fails before the
        // parent resumes.
        assertTrue(child.get().isFinishing());
        child.pause().stop().destroy();
        // Restarting and resuming the parent is what makes it rebuild its list from the shared
        // modes.
        parent.restart().resume();
        idle();
    }

    private static View row(ListView list, int position) {
        // getChildAt counts laid-out children, which equals the adapter position only while the
        // list is unscrolled and every row fits on screen.
        return list.getChildAt(position);
    }

    private static SwitchButton switchAt(ListView toggles, int position) {
        return row(toggles, position).findViewById(R.id.toggle_button);
    }

    private static void flip(ListView toggles, int position) {
        tapSwitch(switchAt(toggles, position));
    }

    /** Picks a choice in the brightness (row 2) or sound (row 5) spinner. */
    private static void choose(ListView toggles, int position, int choice) {
        ((Spinner) row(toggles, position).findViewById(R.id.spinner)).setSelection(choice);
        // Idling lets the spinner's queued selection callback run before the test reads or
        // rebuilds rows.
        idle();
    }

    private static int chosen(ListView toggles, int position) {
        return ((Spinner) row(toggles, position).findViewById(R.id.spinner)).getSelectedItemPosition();
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Builds a custom mode with an empty description and four toggles off; brightness and sound
     * keep whatever the constructor gives.
     */
    private static QuickSetting mode(String name, int id, int iconId) {
        QuickSetting m = new QuickSetting(name, "", id);
        m.mobileData = m.bluetooth = m.screenRotation = m.autoSync = false;
        m.iconId = iconId;
        return m;
    }

    /** Mobile data, bluetooth, screen rotation, auto sync, brightness, sound. */
    private static java.util.List<Object> settings(QuickSetting m) {
        // This order is not the row order: the editor shows mobile data, bluetooth, brightness,
        // screen rotation, auto sync, sound in rows 0 to 5.
        return Arrays.asList(m.mobileData, m.bluetooth, m.screenRotation, m.autoSync, m.autoBrightness, m.sound);
    }

    private static AppInfo game(QuickSetting mode) {
        AppInfo game = new AppInfo("Game", null);
        game.mode = mode;
        // Inserting at index 0 puts the game first in the shared list the app saves.
        MainActivity.apps.add(0, game);
        return game;
    }

    @Test
    public void editModesListsEveryModeWithIconNameAndDescriptionNewModeLast() {
        main = startApp();
        ListView list = editModes().get().modeList;
        // Three built-in modes plus the trailing New mode entry.
        assertEquals(4, list.getAdapter().getCount());
        int[][] shown = {
                {R.string.long_play_mode_name, R.string.long_play_mode_desc, R.drawable.icon_purp},
                {R.string.power_play_mode_name, R.string.power_play_mode_desc, R.drawable.icon_pink},
                {R.string.offline_play_mode_name, R.string.offline_play_mode_desc, R.drawable.icon_orange},
                {R.string.new_mode_name, R.string.new_mode_desc, R.drawable.btn_newmode}};
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(shown[i][0]), title(list, i));
            assertEquals(main.getString(shown[i][1]),
                    ((TextView) row(list, i).findViewById(R.id.subtitle)).getText().toString());
            // getCreatedFromResId checks that the row's image was loaded from that exact drawable.
            assertEquals(shown[i][2], shadowOf(((ImageView) row(list, i).findViewById(R.id.image))
                    .getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void newModeIsSavedBeforeNewModeEntryAndKeptAfterRestart() {
        main = startApp();
        ActivityController<EditModes> editC = editModes();
        // Row 3 is the New mode entry, so AddModes opens blank with its defaults.
        tapItem(editC.get().modeList, 3);
        ActivityController<AddModes> addC = open(editC, AddModes.class);
        AddModes add = addC.get();
        ListView toggles = add.findViewById(R.id.toggle_list);
        assertEquals("", add.nameInput.getText().toString());
        assertTrue(((RadioButton) add.findViewById(R.id.radio_orange)).isChecked());
        // Bluetooth (row 1) starts switched on for a new mode.
        assertTrue(switchAt(toggles, 1).isChecked());

        add.nameInput.setText("Racing");
        add.findViewById(R.id.radio_blue).performClick();
        flip(toggles, 0);         // mobile data off
        flip(toggles, 4);         // auto sync off
        choose(toggles, 2, 2);    // brightness high
        choose(toggles, 5, 1);    // sound vibrate
        View oldRow = row(toggles, 0);
        ((BaseAdapter) toggles.getAdapter()).notifyDataSetChanged();
        idle();                   // the rows are rebuilt and keep what was picked
        // A new row object shows the views really were rebuilt, not reused.
        assertTrue(oldRow != row(toggles, 0));
        assertEquals(Arrays.asList(false, 2, 1), Arrays.asList(switchAt(toggles, 0).isChecked(), chosen(toggles, 2), chosen(toggles, 5)));
        add.saveButton.performClick();
        back(addC, editC);

        ListView list = editC.get().modeList;
        // The saved mode goes in before the New mode entry, which moves to index 4.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Racing", title(list, 3));
        assertEquals(main.getString(R.string.new_mode_name), title(list, 4));
        QuickSetting saved = MainActivity.modes.get(3);
        assertEquals(5, saved.id);
        assertEquals(5, prefs().getInt("max_mode_id", 0));
        // The blue radio sets a matching trio of icon, apply-mode logo and small icon.
        assertEquals(Arrays.asList(R.drawable.icon_blue, R.drawable.applymode_blue, R.drawable.small_blue),
                Arrays.asList(saved.iconId, saved.logoId, saved.smallIconId));
        assertTrue(prefs().getString("modes", "").contains("Racing"));

        // Clearing static state and starting again makes the modes load back from the saved
        // preferences.
        resetAppState();
        main = startApp();
        QuickSetting r = MainActivity.modes.get(3);
        assertEquals(Arrays.asList("Racing", main.getString(R.string.custom_mode_desc), 5, R.drawable.icon_blue),
                Arrays.asList(r.name, r.description, r.id, r.iconId));
        // Mobile data and auto sync were flipped off, bluetooth and screen rotation keep their
        // defaults on, brightness is 2 and sound is 1.
        assertEquals(Arrays.asList(false, true, true, false, 2, 1), settings(r));
        assertEquals(main.getString(R.string.new_mode_name), MainActivity.modes.get(4).name);
    }

    @Test
    public void editingAModeShowsItsValuesAndChangesItInPlaceForItsGames() {
        main = startApp();
        QuickSetting power = MainActivity.modes.get(1);
        // A game is bound to the power mode so the edit can be checked through it.
        AppInfo game = game(power);
        ActivityController<EditModes> editC = editModes();
        tapItem(editC.get().modeList, 1);
        ActivityController<AddModes> addC = open(editC, AddModes.class);
        AddModes add = addC.get();
        ListView toggles = add.findViewById(R.id.toggle_list);
        assertEquals(main.getString(R.string.power_play_mode_name), add.nameInput.getText().toString());
        assertTrue(((RadioButton) add.findViewById(R.id.radio_pink)).isChecked());
        // Rows 0, 1, 3 and 4 are the switches for mobile data, bluetooth, screen rotation and auto
        // sync.
        assertEquals(Arrays.asList(true, false, true, true), Arrays.asList(switchAt(toggles, 0).isChecked(),
                switchAt(toggles, 1).isChecked(), switchAt(toggles, 3).isChecked(), switchAt(toggles, 4).isChecked()));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(chosen(toggles, 2), chosen(toggles, 5)));

        add.nameInput.setText("Turbo");
        add.findViewById(R.id.radio_green).performClick();
        flip(toggles, 0);         // mobile data off; bluetooth stays off
        choose(toggles, 2, 2);    // brightness high
        add.saveButton.performClick();
        back(addC, editC);

        assertEquals("Turbo", title(editC.get().modeList, 1));
        assertEquals(4, MainActivity.modes.size());
        // The same object is edited in place, so a game that holds it sees the change without
        // being relinked.
        assertSame(power, MainActivity.modes.get(1));
        assertSame(power, game.mode);
        // The id stays 2 after editing, and the green radio swaps the icon and logo.
        assertEquals(Arrays.asList("Turbo", 2, R.drawable.icon_green, R.drawable.applymode_green),
                Arrays.asList(power.name, power.id, power.iconId, power.logoId));
        // Mobile data went from on to off, bluetooth stays off, rotation and sync stay on,
        // brightness is now 2 and sound stays 0.
        assertEquals(Arrays.asList(false, false, true, true, 2, 0), settings(power));
        // Games are saved with their mode's id, so the stored apps JSON keeps pointing at id 2.
        assertTrue(prefs().getString("apps", "").contains("\"mode_id\":2"));
    }

    @Test
    public void deleteRemovesTickedCustomModesAndTheirGamesLoseThem() {
        main = startApp();
        QuickSetting race = mode("Race", 5, R.drawable.icon_blue);
        MainActivity.modes.add(3, race);
        // Two custom modes go before the New mode entry at index 5.
        MainActivity.modes.add(4, mode("Drift", 6, R.drawable.icon_tan));
        AppInfo racer = game(race);
        AppInfo other = game(MainActivity.modes.get(1));
        ActivityController<EditModes> editC = editModes();
        ActivityController<DeleteModes> delC = deleteModes(editC);
        ListView list = delC.get().modeList;
        // The delete list has the three built-ins and the two custom modes, but no New mode entry.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Only custom rows (3 and 4) show a checkbox, so built-in modes cannot be ticked.
            assertEquals(i > 2 ? View.VISIBLE : View.INVISIBLE, row(list, i).findViewById(R.id.checkBox).getVisibility());
        }

        row(list, 3).findViewById(R.id.checkBox).performClick();
        delC.get().deleteButton.performClick();
        idle();
        // Delete asks for confirmation first, and the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        back(delC, editC);

        assertEquals(Arrays.asList("Drift", main.getString(R.string.new_mode_name)),
                Arrays.asList(title(editC.get().modeList, 3), title(editC.get().modeList, 4)));
        // Six entries less the removed Race leave the built-ins, Drift and the New mode entry.
        assertEquals(5, MainActivity.modes.size());
        // A game on a deleted mode is left with a null mode, while games on other modes keep
        // theirs.
        assertNull(racer.mode);
        assertSame(MainActivity.modes.get(1), other.mode);
        assertFalse(prefs().getString("modes", "").contains("\"Race\""));
        assertTrue(prefs().getString("modes", "").contains("\"Drift\""));
    }

    @Test
    public void cancelledDeleteKeepsModesAndATickShownIsWhatDeleteActsOn() {
        main = startApp();
        QuickSetting race = mode("Race", 5, R.drawable.icon_blue);
        MainActivity.modes.add(3, race);
        ActivityController<EditModes> editC = editModes();
        ActivityController<DeleteModes> delC = deleteModes(editC);
        row(delC.get().modeList, 3).findViewById(R.id.checkBox).performClick();
        delC.get().deleteButton.performClick();
        idle();
        // The negative button closes only the dialog; DeleteModes stays open and nothing is
        // removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(delC.get().isFinishing());
        delC.get().onBackPressed();
        back(delC, editC);
        assertSame(race, MainActivity.modes.get(3));

        // Opened again, the box shows the tick left on the mode; with none ticked, delete just closes.
        delC = deleteModes(editC);
        CheckBox box = row(delC.get().modeList, 3).findViewById(R.id.checkBox);
        // The tick survives closing the screen, so the reopened list shows it.
        assertTrue(box.isChecked());
        box.performClick();
        // With no box ticked, delete just finishes the screen, which back checks.
        delC.get().deleteButton.performClick();
        idle();
        back(delC, editC);
        assertSame(race, MainActivity.modes.get(3));
    }

    @Test
    public void unnamedModeGetsFirstFreeCustomNameAndAnIdAboveMaxModeId() {
        // A stored max_mode_id of 9 sets the floor for the next id.
        prefs().edit().putInt("max_mode_id", 9).commit();
        main = startApp();
        String custom = main.getString(R.string.custom_mode_name);
        MainActivity.modes.add(3, mode(custom + " 1", 6, R.drawable.icon_blue));
        // Suffixes 1 and 3 are taken, so the first free suffix is 2.
        MainActivity.modes.add(4, mode(custom + " 3", 9, R.drawable.icon_blue));
        ActivityController<EditModes> editC = editModes();
        // The New mode entry now sits at index 5, after the two custom modes.
        tapItem(editC.get().modeList, 5);
        ActivityController<AddModes> addC = open(editC, AddModes.class);
        addC.get().saveButton.performClick();
        back(addC, editC);
        QuickSetting added = MainActivity.modes.get(5);
        // The new id is max_mode_id plus one, 9 + 1 = 10, and that value is stored back.
        assertEquals(Arrays.asList(custom + " 2", 10, 10),
                Arrays.asList(added.name, added.id, prefs().getInt("max_mode_id", 0)));

        // A name cleared while editing also takes the first free one.
        tapItem(editC.get().modeList, 4);
        // Row 4 is the mode named with suffix 3; with 1, 2 and its own old 3 taken when the check
        // runs, the cleared name becomes suffix 4.
        addC = open(editC, AddModes.class);
        addC.get().nameInput.setText("");
        addC.get().saveButton.performClick();
        back(addC, editC);
        assertEquals(custom + " 4", MainActivity.modes.get(4).name);
    }

    @Test
    public void parseModesReadsBackBuiltInCustomAndNewModeEntries() {
        main = startApp();
        QuickSetting power = MainActivity.modes.get(1);
        power.bluetooth = true;
        power.sound = 2;
        QuickSetting race = mode("Race", 7, R.drawable.icon_tan);
        race.logoId = R.drawable.applymode_tan;
        race.smallIconId = R.drawable.small_tan;
        race.mobileData = true;
        race.autoBrightness = 2;
        race.sound = 1;
        AppListSerializer serializer = new AppListSerializer();
        // The serialized list mixes an edited built-in, a custom mode and the New mode entry, so
        // parseModes has to handle each kind.
        serializer.modes = new ArrayList<>(Arrays.asList(power, race, MainActivity.modes.get(3)));

        // parseModes is public on MainActivity and reads the JSON written by toJsonModes.
        ArrayList<QuickSetting> read = main.parseModes(serializer.toJsonModes());
        assertEquals(3, read.size());
        QuickSetting p = read.get(0);
        QuickSetting c = read.get(1);
        QuickSetting n = read.get(2);
        assertEquals(Arrays.asList(main.getString(R.string.power_play_mode_name),
                main.getString(R.string.power_play_mode_desc), 2), Arrays.asList(p.name, p.description, p.id));
        // The bluetooth and sound edits survive the round trip with the other built-in values.
        assertEquals(Arrays.asList(true, true, true, true, 1, 2), settings(p));
        // The custom description is replaced by custom_mode_desc, even though Race was built with
        // an empty one.
        assertEquals(Arrays.asList("Race", main.getString(R.string.custom_mode_desc), 7,
                R.drawable.applymode_tan, R.drawable.icon_tan, R.drawable.small_tan),
                Arrays.asList(c.name, c.description, c.id, c.logoId, c.iconId, c.smallIconId));
        assertEquals(Arrays.asList(true, false, false, false, 2, 1), settings(c));
        // The New mode entry comes back with id 4, its own drawable and unset (null) toggles.
        assertEquals(Arrays.asList(main.getString(R.string.new_mode_name), main.getString(R.string.new_mode_desc),
                4, R.drawable.btn_newmode, null),
                Arrays.asList(n.name, n.description, n.id, n.iconId, n.mobileData));
    }
}
