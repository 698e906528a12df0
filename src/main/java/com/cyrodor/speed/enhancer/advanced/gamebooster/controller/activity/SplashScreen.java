/*
 * Starts MainActivity and finishes at once without a layout, so back from the main screen does not
 * return here.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity: opens the main screen and closes.
 */
public class SplashScreen extends BaseBoosterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
