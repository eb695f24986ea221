/*
 * Background service that watches battery broadcasts and drives the app's battery notifications,
 * recording in shared preference flags which ones have been posted. onCreate loads the default
 * shared preferences and one editor, registers the receiver for battery-changed and battery-low
 * actions, and stops itself unless the "noti_service" preference is on. onDestroy unregisters the
 * receiver. On each battery change the receiver passes status and temperature to Utils for the
 * full-battery and overheating checks, then resets the "created" flags for low battery and
 * charging when their conditions no longer hold.
 */
package com.brirovia.battery360booster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brirovia.battery360booster.utils.Utils;

public class NotificationService extends Service {

    /**
     * Set once in onCreate before the receiver is registered, so the receiver always finds both
     * fields filled; the receiver and service share this one editor.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private BroadcastReceiver mInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            if (intent.getAction().matches(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // A full battery counts as charging, so a device left at 100% on the charger does
                // not reset the charging flag below.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                // BatteryManager gives temperature in tenths of a degree Celsius, so 300 means
                // 30.0°C; the default -1 marks a missing extra.
                float temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

                Utils.fullBatteryNoti(getApplicationContext(), status, sharedPreferences, editor);

                Utils.overHeatingBatteryNoti(getApplicationContext(), temp, sharedPreferences, editor);

                // Clears the low-battery flag once the level is back above 25 (26 clears it, 25
                // keeps it), and only while low-battery notifications are enabled.
                if (level > 25 && sharedPreferences.getBoolean("battery_low_noti", true)) {
                    if (sharedPreferences.getBoolean("battery_low_noti_created", false)) {
                        editor.putBoolean("battery_low_noti_created", false);
                        editor.apply();
                    }
                }

                // Resets the charging flag only when the device is unplugged and not full, for
                // example unplugged at 80%.
                if (!isCharging && level < 100) {
                    if (sharedPreferences.getBoolean("battery_noti_created", false) && sharedPreferences.getBoolean("charging_noti", true)) {
                        editor.putBoolean("battery_noti_created", false);
                        editor.apply();
                    }
                }
            }

            // The system sends this action at its own low threshold; the flag set here is what the
            // level check above clears later.
            if (intent.getAction().matches(Intent.ACTION_BATTERY_LOW)) {
                if (sharedPreferences.getBoolean("battery_low_noti", true)) {
                    Utils.sendNotification(getApplicationContext(), "Battery low", "Please connect your charger");
                    editor.putBoolean("battery_low_noti_created", true);
                    editor.apply();
                }

            }
        }
    };

    public NotificationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered before the preference check; onDestroy unregisters it, also when the service
        // stops at once.
        registerReceiver(mInfoReceiver, filter);

        // The preference defaults to false, so the service stops right after starting until the
        // user turns it on.
        if (!sharedPreferences.getBoolean("noti_service", false)) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mInfoReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
