package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

/**
 * Common base of the app's activities.
 */
public class BaseBoosterActivity extends android.app.Activity {
}
