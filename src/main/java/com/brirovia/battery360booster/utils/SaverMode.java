/*
 * Bundles the settings a battery-saver mode applies: brightness, screen timeout and switches for
 * Wi-Fi, auto-sync, Bluetooth and vibration. One constructor fills them from a named preset, the
 * other takes every value directly for a custom mode.
 */
package com.brirovia.battery360booster.utils;

public class SaverMode {

    /**
     * The presets set either "Auto" or a number held as text, such as "10".
     */
    public String brightness;
    public int timeout;
    public boolean wifi;
    public boolean auto_sync;
    public boolean bluetooth;
    public boolean vibrate;

    public SaverMode(String name) {
        // Any other name, Constants.DEFAULT included, matches no case and leaves brightness null,
        // timeout 0 and every switch false; a null name throws NullPointerException.
        switch (name) {
            case Constants.GENERAL:
                brightness = "Auto";
                // Timeout is in seconds, as Utils.setTimeout takes it.
                timeout = 30;
                wifi = true;
                auto_sync = false;
                bluetooth = false;
                vibrate = false;
                break;
            case Constants.PROLONG:
                brightness = "10";
                timeout = 15;
                wifi = false;
                auto_sync = false;
                bluetooth = false;
                vibrate = false;
                break;
            case Constants.SLEEP:
                brightness = "10";
                timeout = 15;
                wifi = false;
                auto_sync = true;
                bluetooth = false;
                vibrate = false;
                break;
        }
    }

    public SaverMode(String brightness, int timeout, boolean vibrate, boolean wifi, boolean bluetooth, boolean auto_sync) {
        this.brightness = brightness;
        this.timeout = timeout;
        this.vibrate = vibrate;
        this.wifi = wifi;
        this.bluetooth = bluetooth;
        this.auto_sync = auto_sync;
    }
}
