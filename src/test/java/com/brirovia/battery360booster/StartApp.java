package com.brirovia.battery360booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BatteryManager;
import android.widget.TextView;

import com.brirovia.battery360booster.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric, its host, hands the main screen one ACTION_BATTERY_CHANGED made
 * from -Dlevel, -Dstatus, -Dplugged and -Dtemperature, and prints what the screen and the
 * notification manager then show. Left out of the plain test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Integer.getInteger reads system properties. The defaults are 50%, discharging, unplugged
        // and 30.0 °C.
        activity.sendBroadcast(MainActivityTest.battery(Integer.getInteger("level", 50),
                Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING),
                Integer.getInteger("plugged", 0), Integer.getInteger("temperature", 300)));
        // The broadcast is delivered only once the main looper runs.
        ShadowLooper.idleMainLooper();

        for (int id : new int[]{R.id.tv_battery_level, R.id.tv_time, R.id.tv_charging_status}) {
            // Prints each view under its resource entry name.
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notice posted so far, including the "Battery Full" notice the main screen
        // posts itself.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("notice: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
