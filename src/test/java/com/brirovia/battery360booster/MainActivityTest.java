/*
 * Drives MainActivity with made-up ACTION_BATTERY_CHANGED intents. It then checks the three text
 * views, which drawable resource the battery image got, and what SharedData holds. Each broadcast
 * is delivered by idling the main looper before the asserts. The battery helper is static and
 * package-visible, so NotificationServiceTest builds its intents the same way.
 */
package com.brirovia.battery360booster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovia.battery360booster.activity.MainActivity;
import com.brirovia.battery360booster.service.NotificationService;
import com.brirovia.battery360booster.utils.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup runs onCreate, onStart and onResume, so the receiver is registered and
        // NotificationService has been asked to start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Temperature is in tenths of a degree: 300 becomes 30.0 in SharedData, and 415 is shown as
     * 41.5 °C. Voltage, health and technology are fixed.
     */
    static Intent battery(int level, int status, int plugged, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private void receive(int level, int status, int plugged) {
        activity.sendBroadcast(battery(level, status, plugged, 300));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receiver
        // before the caller checks the views.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image() {
        // Reads back the resource id that the image view's drawable was made from.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_battery_level)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenShowsEachBatteryUpdate() {
        // No battery intent has come in yet, so the unknown image is shown.
        assertEquals(R.drawable.battery_unknown, image());
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        receive(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

        assertEquals("50%", text(R.id.tv_battery_level));
        // At 50 % on AC the time to full is 25 minutes, while USB at the same level gives 42
        // minutes.
        assertEquals("0h 25m", text(R.id.tv_time));
        assertEquals("(Charging)", text(R.id.tv_charging_status));
        assertEquals(R.drawable.battery_mid, image());
        SharedData data = SharedData.getInstance();
        // 1000 is the full capacity that Utils.batteryCapacity yields here in onCreate.
        assertEquals(1000, data.getFull_capacity());
        assertEquals(50, data.getLevel());
        assertEquals(30f, data.getTemp(), 0f);
        assertEquals(4100, data.getVoltage());
        // The health constant is stored as the text GOOD.
        assertEquals("GOOD", data.getHealth());
        assertEquals("Li-ion", data.getBattery_tech());
    }

    @Test
    public void usbChargingIsSlowerThanAc() {
        receive(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        assertEquals("0h 42m", text(R.id.tv_time));
        assertEquals("(Slow Charging)", text(R.id.tv_charging_status));
    }

    @Test
    public void fullChargeSaysUnplugAndNotifies() {
        receive(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        // A full battery shows Unplug instead of a time, whatever the charger type.
        assertEquals("Unplug", text(R.id.tv_time));
        assertEquals("(Charged)", text(R.id.tv_charging_status));
        assertEquals(R.drawable.battery_full, image());
        // The Battery Full notice comes from the screen's update alone; no NotificationService
        // instance is created in this test.
        Notification notice = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Battery Full", notice.extras.getString(Notification.EXTRA_TITLE));

        receive(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("Unplug", text(R.id.tv_time));
        assertEquals("(Charged)", text(R.id.tv_charging_status));
    }

    @Test
    public void onBatteryShowsDaysAndHoursLeft() {
        // Plugged 0 means no charger. While discharging, the time left is given in days and hours,
        // here 3 hours at 10 %.
        receive(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

        assertEquals("10%", text(R.id.tv_battery_level));
        assertEquals("0d 3h", text(R.id.tv_time));
        assertEquals("(Discharging)", text(R.id.tv_charging_status));
        assertEquals(R.drawable.battery_low, image());
    }
}
