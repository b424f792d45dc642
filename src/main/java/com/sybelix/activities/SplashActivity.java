/*
 * Launcher screen that starts a DefaultSourcesSeeder for itself right after the standard activity
 * setup in onCreate.
 */
package com.sybelix.activities;

import android.app.Activity;
import android.os.Bundle;

import com.sybelix.news.DefaultSourcesSeeder;

/**
 * The launcher activity: sets up the default sources, after which the seeder opens MainActivity
 * and finishes this one.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultSourcesSeeder(this).execute();
    }
}
