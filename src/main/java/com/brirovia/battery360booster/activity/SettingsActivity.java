package com.brirovia.battery360booster.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brirovia.battery360booster.R;

/**
 * Switches for the background notices, stored in the default SharedPreferences under the keys
 * that NotificationService and Utils read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch keys must match the ones NotificationService and Utils read.
        addPreferencesFromResource(R.xml.preferences);
    }
}
