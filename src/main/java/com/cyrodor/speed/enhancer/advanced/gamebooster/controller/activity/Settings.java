/*
 * Shows one toggle row with the reminder title, starts it from "notification_on", and writes each
 * change straight back to that key.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.suke.widget.SwitchButton;

/**
 * Turns the launch reminder on or off, stored as "notification_on".
 */
public class Settings extends BaseBoosterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_item_toggle);

        final SharedPreferences prefs = getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        ((TextView) findViewById(R.id.toggle_title)).setText(R.string.reminder_setting);
        SwitchButton toggle = findViewById(R.id.toggle_button);
        // Defaults to on when the key is unset; set before the listener is attached, so this first
        // value is not written back.
        toggle.setChecked(prefs.getBoolean("notification_on", true));
        toggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                prefs.edit().putBoolean("notification_on", isChecked).commit();
            }
        });
    }
}
