package com.sybelix.activities;

import android.app.Activity;

/**
 * The main screen, opened by DefaultSourcesSeeder once the sources are set up.
 */
public class MainActivity extends Activity {
}
