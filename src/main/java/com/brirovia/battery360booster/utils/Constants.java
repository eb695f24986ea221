/*
 * Shared constants for the app: request codes for opening screens and settings pages, ratios for
 * charge and discharge time estimates, and the string names of temperature units and saver modes.
 */
package com.brirovia.battery360booster.utils;

/**
 * 定义常量
 */
public class Constants {
    public static final int OPEN_OPTIMISE_ACTIVITY = 2;
    public static final int OPEN_COOLER_ACTIVITY = 3;
    public static final int OPEN_PROTECTION_ACTIVITY = 4;
    public static final int REQUEST_ALARM = 5;
    // Usage_Stats权限页面
    public static final int USAGE_ACCESS_SETTINGS = 1;
    public static final float CHARGING_RATIO = 20f;
    /**
     * Divisor used in discharging-time estimates; evaluates to 40.
     */
    public static final float DISCHARGING_RATIO = 200f / 5f;

    /* Temperature Unit */
    public static final String CELSIUS = "Celsius";
    public static final String FAHRENHEIT = "Fahrenheit";

    /* Mode */
    public static final String DEFAULT = "Default";
    /**
     * SaverMode(String) switches on these three names; DEFAULT has no case there.
     */
    public static final String GENERAL = "General";
    public static final String PROLONG = "Prolong";
    public static final String SLEEP = "Sleep";
}
