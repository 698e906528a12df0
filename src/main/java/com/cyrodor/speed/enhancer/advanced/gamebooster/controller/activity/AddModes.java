/*
 * Creates a new quick-setting mode or rewrites an existing one, depending on static fields that
 * EditModes sets before starting this screen. In edit mode, onCreate copies the selected mode's
 * four boolean toggles, colour, brightness and sound values into instance fields, which the save
 * handler later reads back. Saving does one of two things. It can overwrite the entry at editIndex
 * in the shared EditModes.allModes list, re-point each app that used that mode id and store the
 * app list as JSON in preferences. Or it can build a mode with the next id and insert it through
 * EditModes.addMode. An interstitial ad is requested on create and shown as soon as it loads.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ui.adapter.ToggleListAdapter;
import app.data.model.QuickSetting;
import booster.app.game.speed.enhancer.advanced.data.json.AppListSerializer;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class AddModes extends BaseBoosterActivity {

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static AddModes current;

    public TextView titleView;

    public EditText nameInput;

    public RadioGroup colorGroup;

    public ImageButton saveButton;
    /**
     * Index order is mobile data, bluetooth, screen rotation, auto sync; the save handler reads
     * indices 0 to 3 in that order. All four start true for a new mode.
     */
    public Boolean[] toggles = {true, true, true, true};
    /**
     * Saved as the mode's autoBrightness; the edit path copies a stored 0, 1 or 2, and any other
     * value leaves the default 1.
     */
    public int modeType = 1;
    /**
     * Copied from EditModes.editRequested in onCreate and decides whether save overwrites or
     * appends.
     */
    public Boolean isEditing = false;
    public QuickSetting editingMode;
    /**
     * Position in EditModes.allModes that the edit path overwrites on save.
     */
    public int editIndex;
    /**
     * The three colour drawables (iconRes, applyIconRes, smallIconRes) start as the orange set and
     * are always changed together by the radio group listener.
     */
    public int iconRes = R.drawable.icon_orange;
    public int applyIconRes = R.drawable.applymode_orange;
    public String modeName;
    public ArrayList<String> toggleNames = new ArrayList<String>();
    public int smallIconRes = R.drawable.small_orange; // default= orange
    /**
     * Saved as the mode's sound value; the edit path copies a stored 0, 1 or 2, otherwise it stays
     * 0.
     */
    public int extraMode = 0;
    /**
     * Filled only in the edit path, in the same order as toggles, and handed to the toggle list
     * adapter.
     */
    public ArrayList<Boolean> toggleStates = new ArrayList<Boolean>();
    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    private void loadInterstitialAd() {

        // A fresh ad object is built on each onCreate. Its listener shows the ad as soon as it
        // loads, so it appears over the form without any user action.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

        });

        interstitialAd.loadAd(adRequest);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_modes);

        AddModes.this.loadInterstitialAd();

        current = AddModes.this;
        // EditModes sets this static flag to true just before starting this screen for an existing
        // row and resets it in its onResume.
        this.isEditing = EditModes.editRequested;
        titleView = findViewById(R.id.activity_title);
        // The title comes from the add_modes string in both the add and edit paths.
        titleView.setText(getResources().getString(R.string.add_modes));


        nameInput = findViewById(R.id.et_name);
        colorGroup = findViewById(R.id.radio_group);


        /* Color Handler */
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to a matching triple of card icon, apply-mode icon and small
                // icon. An id not listed leaves the previous triple unchanged.
                switch (checkedId) {
                    case R.id.radio_blue: {

                        iconRes = R.drawable.icon_blue;
                        applyIconRes = R.drawable.applymode_blue;
                        smallIconRes = R.drawable.small_blue;
                    }

                    break;
                    case R.id.radio_green: {

                        iconRes = R.drawable.icon_green;
                        applyIconRes = R.drawable.applymode_green;
                        smallIconRes = R.drawable.small_green;

                    }
                    break;
                    case R.id.radio_orange: {

                        iconRes = R.drawable.icon_orange;
                        applyIconRes = R.drawable.applymode_orange;
                        smallIconRes = R.drawable.small_orange;

                    }
                    break;
                    case R.id.radio_pink: {
                        iconRes = R.drawable.icon_pink;
                        applyIconRes = R.drawable.applymode_pink;
                        smallIconRes = R.drawable.small_pink;

                    }
                    break;
                    case R.id.radio_purple: {

                        iconRes = R.drawable.icon_purp;
                        applyIconRes = R.drawable.applymode_purp;
                        smallIconRes = R.drawable.small_purp;

                    }
                    break;
                    case R.id.radio_tan: {

                        iconRes = R.drawable.icon_tan;
                        applyIconRes = R.drawable.applymode_tan;
                        smallIconRes = R.drawable.small_tan;

                    }
                    break;
                    case R.id.radio_tour: {

                        iconRes = R.drawable.icon_tour;
                        applyIconRes = R.drawable.applymode_tour;
                        smallIconRes = R.drawable.small_tour;

                    }
                    break;
                }
            }
        });


        /*check that user wanted to edit a mode*/
        if (isEditing) {
            // Both values were stored by EditModes' item click handler just before this activity
            // was started.
            editIndex = EditModes.selectedIndex;
            editingMode = EditModes.selectedMode;

            /*Set the values of the fields to the selected mode values*/
            nameInput.setText(editingMode.name);

            // The four flags are appended in the fixed order mobile data, bluetooth, screen
            // rotation, auto sync, matching the toggles indices used on save.
            if (editingMode.mobileData) {
                toggleStates.add(true);
            } else {
                toggleStates.add(false);
            }
            if (editingMode.bluetooth) {
                toggleStates.add(true);
            } else {
                toggleStates.add(false);
            }

            if (editingMode.screenRotation) {
                toggleStates.add(true);
            } else {
                toggleStates.add(false);
            }
            if (editingMode.autoSync) {
                toggleStates.add(true);
            } else {
                toggleStates.add(false);
            }
            // Untouched switches keep the mode's values, since setChecked does not call the listener.
            toggles = toggleStates.toArray(new Boolean[0]);


            // Matched on the card icon only. Checking a button fires the group listener registered
            // above, which sets all three icon fields for that colour. If iconId matches no case,
            // no button is checked and the orange defaults remain.
            switch (editingMode.iconId) {
                case R.drawable.icon_blue: {
                    ((RadioButton) findViewById(R.id.radio_blue)).setChecked(true);
                }
                break;
                case R.drawable.icon_green: {
                    ((RadioButton) findViewById(R.id.radio_green)).setChecked(true);


                }
                break;
                case R.drawable.icon_orange: {
                    ((RadioButton) findViewById(R.id.radio_orange)).setChecked(true);


                }
                break;
                case R.drawable.icon_pink: {
                    ((RadioButton) findViewById(R.id.radio_pink)).setChecked(true);


                }
                break;
                case R.drawable.icon_purp: {
                    ((RadioButton) findViewById(R.id.radio_purple)).setChecked(true);


                }
                break;
                case R.drawable.icon_tan: {
                    ((RadioButton) findViewById(R.id.radio_tan)).setChecked(true);

                }
                break;
                case R.drawable.icon_tour: {
                    ((RadioButton) findViewById(R.id.radio_tour)).setChecked(true);


                }
                break;

            }
            switch (editingMode.autoBrightness) {
                case 0: {
                    modeType = 0;
                }
                break;
                case 1: {
                    modeType = 1;

                }
                break;
                case 2: {
                    modeType = 2;
                }
                break;
            }
            // A stored sound value outside 0 to 2 leaves extraMode at its default 0.
            switch (editingMode.sound) {
                case 0: {
                    extraMode = 0;
                }
                break;
                case 1: {
                    extraMode = 1;

                }
                break;
                case 2: {
                    extraMode = 2;
                }
                break;
            }

        }


        // Labels come from a string array resource. The adapter receives the labels together with
        // toggleStates, extraMode and modeType.
        toggleNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mode_toggles)));
        ListView listView = findViewById(R.id.toggle_list);
        listView.setAdapter(new ToggleListAdapter(AddModes.this, toggleNames, toggleStates, extraMode, modeType));

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name triggers the generation of a default name of the form
                // "<custom_mode_name> N".
                if (nameInput.getText().toString().equals("")) {
                    /* Pick the first numbered default name not used by a custom mode */
                    int validName = 0;
                    Boolean found = false;
                    while (!found) {
                        validName++;
                        int i;
                        for (i = 3; i < EditModes.allModes.size() - 1; i++) {
                            if (EditModes.allModes.get(i).name.equals(
                                    getResources().getString(R.string.custom_mode_name) + " " + validName)) {
                                break;
                            }
                        }
                        // i reaches size-1 only when the for loop finished without a break,
                        // meaning no entry used this number.
                        if (i == EditModes.allModes.size() - 1) {
                            found = true;
                        }

                    }
                    modeName = getResources().getString(R.string.custom_mode_name) + " " + validName;
                } else {
                    modeName = nameInput.getText().toString();
                }

                // Guards against a zero icon id by falling back to the orange card icon; the other
                // two icon fields are left as they are.
                if (iconRes == 0) {
                    iconRes = R.drawable.icon_orange;
                }

                // Writes go straight into the list entry, which is the same object
                // MainActivity.modes holds.
                if (isEditing) {
                    EditModes.allModes.get(editIndex).name = modeName;
                    EditModes.allModes.get(editIndex).mobileData = toggles[0];
                    EditModes.allModes.get(editIndex).bluetooth = toggles[1];
                    EditModes.allModes.get(editIndex).autoBrightness = modeType;
                    EditModes.allModes.get(editIndex).screenRotation = toggles[2];
                    EditModes.allModes.get(editIndex).autoSync = toggles[3];
                    EditModes.allModes.get(editIndex).sound = extraMode;
                    EditModes.allModes.get(editIndex).iconId = iconRes;
                    EditModes.allModes.get(editIndex).logoId = applyIconRes;
                    EditModes.allModes.get(editIndex).smallIconId = smallIconRes;
                    // Apps whose mode has the edited id get their reference replaced by the list
                    // entry, so they carry the updated settings.
                    for (int i = 0; i < MainActivity.apps.size(); i++) {
                        if (MainActivity.apps.get(i).mode != null) {
                            if (MainActivity.apps.get(i).mode.id == EditModes.allModes.get(editIndex).id) {
                                MainActivity.apps.get(i).mode = EditModes.allModes.get(editIndex);
                            }
                        }
                    }
                    // The app list is saved immediately under the "apps" key; commit writes
                    // synchronously. The modes list itself is saved by EditModes.onResume after
                    // this screen finishes.
                    AppListSerializer tempSerializer = new AppListSerializer();
                    tempSerializer.apps = MainActivity.apps;
                    MainActivity.instance.prefsEditor.putString("apps", tempSerializer.toJson()).commit();

                } else {
                    // The id is one above the stored maximum and is saved back at once, so the
                    // next new mode gets a higher id. Example: a stored max of 7 gives id 8, and 8
                    // becomes the new max.
                    QuickSetting tempMode = new QuickSetting(modeName, getResources().getString(R.string.custom_mode_desc),
                            MainActivity.instance.getMaxModeId() + 1);
                    MainActivity.instance.saveMaxModeId(tempMode.id);

                    tempMode.mobileData = toggles[0];
                    tempMode.bluetooth = toggles[1];
                    tempMode.autoBrightness = modeType;
                    tempMode.screenRotation = toggles[2];
                    tempMode.autoSync = toggles[3];
                    tempMode.sound = extraMode;
                    tempMode.iconId = iconRes;
                    tempMode.logoId = applyIconRes;
                    tempMode.smallIconId = smallIconRes;
                    tempMode.sound = extraMode;

                    // addMode inserts before the final add-mode row. The list is persisted when
                    // EditModes resumes.
                    EditModes.addMode(tempMode);
                }
                // Returning to EditModes triggers its onResume, which rebuilds the list view and
                // saves the modes.
                AddModes.this.finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
