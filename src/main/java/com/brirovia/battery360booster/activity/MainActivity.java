/*
 * Shows the battery state on one screen. onCreate first looks up the views, the default
 * SharedPreferences and an editor, and stores the full capacity in SharedData. Only then does it
 * register a receiver, which passes each ACTION_BATTERY_CHANGED with those views and preferences
 * to Utils.batteryInfo, which fills them in. onResume starts NotificationService, and onDestroy
 * unregisters the receiver.
 */
package com.brirovia.battery360booster.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovia.battery360booster.R;
import com.brirovia.battery360booster.service.NotificationService;
import com.brirovia.battery360booster.utils.SharedData;
import com.brirovia.battery360booster.utils.Utils;

/**
 * The main screen: battery image, level, time left and charging state, refreshed on every
 * ACTION_BATTERY_CHANGED.
 */
public class MainActivity extends Activity {

    ImageView iv_battery_level;
    TextView tv_battery_level, tv_time, tv_charging_status;
    /**
     * These are fields rather than locals because the receiver reads them on every broadcast, so
     * they must be set before the registration in onCreate.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // This runs on the main thread, so Utils.batteryInfo may touch the views directly.
            Utils.batteryInfo(intent, MainActivity.this, iv_battery_level, tv_battery_level, sharedPreferences, editor, tv_time, tv_charging_status);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iv_battery_level = findViewById(R.id.iv_battery_level);
        tv_battery_level = findViewById(R.id.tv_battery_level);
        tv_time = findViewById(R.id.tv_time);
        tv_charging_status = findViewById(R.id.tv_charging_status);

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        // This is the same default store that the settings screen edits, so its switches are
        // visible here.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();

        // The time estimates are worked out from the full capacity, so it is read before the first update.
        SharedData.getInstance().setFull_capacity((int) Utils.batteryCapacity(this));

        // ACTION_BATTERY_CHANGED is sticky, so a receiver registered here also gets the last
        // battery state the system holds, not only later changes.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every return, so turning noti_service on in the settings takes effect.
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; a receiver left registered past onDestroy
        // would leak the activity.
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }
}
