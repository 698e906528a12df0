/*
 * Shows three sort choices; a tap stores that choice's index in the ids array under "main_sort"
 * and closes the screen. The array's order therefore must match the stored values.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.os.Bundle;
import android.view.View;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;

/**
 * Picks the main grid's order, stored as "main_sort": 0 date added, 1 name, 2 install time.
 */
public class MainSort extends BaseBoosterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_add_app);

        int[] choices = {R.id.sort_recent, R.id.sort_name, R.id.sort_installed};
        for (int i = 0; i < choices.length; i++) {
            final int sortMode = i;
            findViewById(choices[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit writes before returning, so the choice is saved before finish hands
                    // control back.
                    getSharedPreferences("my_shared_pref", MODE_PRIVATE).edit()
                            .putInt("main_sort", sortMode).commit();
                    finish();
                }
            });
        }
    }
}
