/*
 * Checks the SaverMode presets and the custom constructor. It also checks that applying a mode
 * through the Utils setters changes the system settings and radios, so that the Utils getters read
 * the same values back.
 */
package com.brirovia.battery360booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.brirovia.battery360booster.utils.Constants;
import com.brirovia.battery360booster.utils.SaverMode;
import com.brirovia.battery360booster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaverModeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each field goes through its Utils setter; passing a value to isWifiOn and isBluetoothOn
     * switches the radio.
     */
    private void apply(SaverMode mode) {
        Utils.setBrightness(context, mode.brightness);
        Utils.setTimeout(context, mode.timeout);
        Utils.isWifiOn(context, mode.wifi);
        Utils.isBluetoothOn(context, mode.bluetooth);
        Utils.setVibrateOnOff(context, mode.vibrate);
    }

    private void assertApplied(SaverMode mode) {
        // The timeout is kept in seconds and stored in milliseconds, so 30 becomes 30000.
        assertEquals(mode.timeout * 1000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // A null argument is used to read the state only.
        assertEquals(mode.wifi, Utils.isWifiOn(context, null));
        assertEquals(mode.bluetooth, Utils.isBluetoothOn(context, null));
        assertEquals(mode.vibrate, Utils.isVibrationOn(context));
    }

    @Test
    public void presetsAreAppliedAndReadBack() {
        SaverMode general = new SaverMode(Constants.GENERAL);
        assertEquals("Auto", general.brightness);
        assertEquals(30, general.timeout);
        assertTrue(general.wifi);
        apply(general);
        assertApplied(general);
        // The brightness text Auto selects the automatic brightness mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Utils.getBrightMode(context));

        SaverMode prolong = new SaverMode(Constants.PROLONG);
        assertEquals("10", prolong.brightness);
        assertEquals(15, prolong.timeout);
        assertFalse(prolong.wifi || prolong.bluetooth || prolong.vibrate || prolong.auto_sync);
        apply(prolong);
        assertApplied(prolong);
        assertEquals("10", Utils.getBrightness(context));
        // A number such as 10 is set as the level and switches the mode to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Utils.getBrightMode(context));

        SaverMode sleep = new SaverMode(Constants.SLEEP);
        assertEquals("10", sleep.brightness);
        assertTrue(sleep.auto_sync);
        assertFalse(sleep.wifi);

        SaverMode other = new SaverMode(Constants.DEFAULT);
        // A name that is not a preset leaves the brightness null and the timeout zero.
        assertNull(other.brightness);
        assertEquals(0, other.timeout);
    }

    @Test
    public void customModeTakesVibrateBeforeWifi() {
        // After brightness and timeout, the flags are taken as vibrate, wifi, then bluetooth.
        SaverMode custom = new SaverMode("120", 60, true, false, true, false);
        assertTrue(custom.vibrate);
        assertFalse(custom.wifi);
        assertTrue(custom.bluetooth);

        apply(custom);

        assertApplied(custom);
        assertEquals("120", Utils.getBrightness(context));
    }

    @Test
    public void vibrateWhenRingingCountsAsVibrationOn() {
        // Vibrate when ringing alone is enough for isVibrationOn to report true.
        Settings.System.putInt(context.getContentResolver(), "vibrate_when_ringing", 1);
        assertTrue(Utils.isVibrationOn(context));
    }

    @Test
    public void bluetoothWithoutAdapterShowsToast() {
        // With no adapter, the helper reports false and shows a toast instead of failing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        assertFalse(Utils.isBluetoothOn(context, null));
        assertEquals("Bluetooth is not present", ShadowToast.getTextOfLatestToast());
    }
}
