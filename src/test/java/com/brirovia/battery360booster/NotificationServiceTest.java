/*
 * Checks that NotificationService watches battery broadcasts and posts a full, an overheat or a
 * low notice. Each notice is posted once until a later reading re-arms it, any notice whose switch
 * is off is skipped, and the service stops itself when noti_service is off. The test writes the
 * switches to the same default SharedPreferences the service reads, and creates the service only
 * afterwards. Posted notices are cleared after each read, so every check sees only what the last
 * broadcasts caused.
 */
package com.brirovia.battery360booster;

import static com.brirovia.battery360booster.MainActivityTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.brirovia.battery360booster.activity.MainActivity;
import com.brirovia.battery360booster.activity.SettingsActivity;
import com.brirovia.battery360booster.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private static final int FULL = BatteryManager.BATTERY_STATUS_FULL;

    private Application app;
    private SharedPreferences prefs;
    private NotificationManager manager;
    private ShadowNotificationManager notices;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notices = shadowOf(manager);
    }

    /**
     * commit writes synchronously, so the value is in place before onCreate reads it; each call
     * builds a fresh service instance.
     */
    private NotificationService startService(boolean on) {
        prefs.edit().putBoolean("noti_service", on).commit();
        return Robolectric.buildService(NotificationService.class).create().get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // The service's receivers run only when the main looper is idled.
        ShadowLooper.idleMainLooper();
    }

    /** The title of the notice posted since the last call, or null. */
    private String newNotice() {
        // The service posts under id 0. Because cancelAll follows, the next call reports null
        // unless a new notice was posted.
        Notification notice = notices.getNotification(0);
        manager.cancelAll();
        return notice == null ? null : notice.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void fullBatteryNoticeOncePerCharge() {
        startService(true);

        send(battery(100, FULL, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertEquals("Battery Full", newNotice());
        // A second full reading and unplugging at 100 % post nothing, since the notice stays spent
        // while the level is 100.
        send(battery(100, FULL, BatteryManager.BATTERY_PLUGGED_AC, 300));
        send(battery(100, DISCHARGING, 0, 300));
        assertNull(newNotice());

        // Falling to 99 % re-arms it, so the next full reading notifies again.
        send(battery(99, DISCHARGING, 0, 300));
        send(battery(100, FULL, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertEquals("Battery Full", newNotice());
    }

    @Test
    public void overheatNoticeReArmedOnlyBelow38Degrees() {
        startService(true);

        send(battery(60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 415));
        // Kept before newNotice cancels it, so its text can be read.
        Notification notice = notices.getNotification(0);
        assertEquals("Battery Overheated", newNotice());
        assertEquals("Battery Temperature is 41.5 °C", notice.extras.getString(Notification.EXTRA_TEXT));

        // 38.5 °C is not low enough to re-arm, so the 40.0 °C reading after it posts nothing.
        send(battery(60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 385));
        send(battery(60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 400));
        assertNull(newNotice());

        // 37.5 °C is below 38 and re-arms it, so 40.0 °C then notifies again.
        send(battery(60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 375));
        send(battery(60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 400));
        assertEquals("Battery Overheated", newNotice());
    }

    @Test
    public void lowBatteryNoticeReArmedAbove25Percent() {
        startService(true);

        send(new Intent(Intent.ACTION_BATTERY_LOW));
        assertEquals("Battery low", newNotice());
        // The spent state of the low notice is kept in preferences, not in the service.
        assertTrue(prefs.getBoolean("battery_low_noti_created", false));

        // 25 % keeps the flag and 26 % clears it, so re-arming needs a level above 25.
        send(battery(25, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertTrue(prefs.getBoolean("battery_low_noti_created", false));
        send(battery(26, CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertFalse(prefs.getBoolean("battery_low_noti_created", false));
    }

    @Test
    public void noticeSwitchedOffIsNotSent() {
        // The three per-notice switches are off while the master switch is on.
        prefs.edit().putBoolean("charging_noti", false).putBoolean("overheating_noti", false)
                .putBoolean("battery_low_noti", false).commit();
        startService(true);

        // 45.0 °C at full charge meets both the overheat and the full case, and the low intent
        // follows, yet no notice may post.
        send(battery(100, FULL, BatteryManager.BATTERY_PLUGGED_AC, 450));
        send(new Intent(Intent.ACTION_BATTERY_LOW));

        assertNull(newNotice());
    }

    @Test
    public void serviceStopsItselfUnlessBackgroundNoticesAreOn() {
        assertTrue(shadowOf(startService(false)).isStoppedBySelf());
        assertFalse(shadowOf(startService(true)).isStoppedBySelf());
    }

    @Test
    public void destroyedServiceSendsNoNotices() {
        prefs.edit().putBoolean("noti_service", false).commit();
        // The service is created with the master switch off and then destroyed, so a later
        // low-battery intent must post nothing.
        Robolectric.buildService(NotificationService.class).create().destroy();

        send(new Intent(Intent.ACTION_BATTERY_LOW));

        assertNull(newNotice());
    }

    @Test
    public void noticeTapOpensMainActivity() throws Exception {
        startService(true);
        send(new Intent(Intent.ACTION_BATTERY_LOW));

        // Firing the notice's content intent simulates a tap.
        notices.getNotification(0).contentIntent.send();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsFromMainScreenTurnBackgroundNoticesOn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_settings).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The screen holds exactly these four switches in this order, and only noti_service starts
        // off.
        String[] keys = {"noti_service", "charging_noti", "battery_low_noti", "overheating_noti"};
        assertEquals(keys.length, screen.getPreferenceCount());
        for (int i = 0; i < keys.length; i++) {
            SwitchPreference preference = (SwitchPreference) screen.getPreference(i);
            assertEquals(keys[i], preference.getKey());
            assertEquals(i > 0, preference.isChecked());
        }
        // Clicking the row toggles the switch and saves it to the shared default preferences.
        shadowOf(settings.getListView()).clickFirstItemContainingText(app.getString(R.string.noti_service));
        assertTrue(prefs.getBoolean("noti_service", false));

        // Pause and resume run onResume again, which asks for the service once more.
        main.pause().resume();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric records startService without creating the service, so it is built here by
        // hand.
        Robolectric.buildService(NotificationService.class).create();
        send(new Intent(Intent.ACTION_BATTERY_LOW));
        assertEquals("Battery low", newNotice());
    }
}
