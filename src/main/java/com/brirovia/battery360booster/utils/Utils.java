/*
 * Static helpers for a battery utility app. The main path takes a battery-changed intent, stores
 * its readings in the SharedData singleton, updates the level, time and status views, and raises
 * full-battery or overheating notifications. Those notifications are guarded by boolean flags in
 * SharedPreferences: a flag is set when its notification is sent and cleared when the condition
 * ends, so each event notifies once. Other helpers read or change device settings such as Wi-Fi,
 * Bluetooth, ringer vibration, brightness and screen timeout, and query usage stats for the
 * foreground package and recent usage. The rest convert icons, density units and times. Every
 * method is static and keeps no state of its own.
 */
package com.brirovia.battery360booster.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovia.battery360booster.R;
import com.brirovia.battery360booster.activity.MainActivity;
import com.brirovia.battery360booster.model.AppDetail;
import com.brirovia.battery360booster.model.IgnoredPackages;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * Reads status, plug type, level and temperature from a battery-changed intent and drives both
     * the notification checks and the on-screen figures. Charging counts when status is CHARGING
     * or FULL, so a full battery still on the charger takes the charging branch. The editor must
     * belong to the same preferences, since flags are read from one and written through the other.
     */
    public static void batteryInfo(Intent recIntent, Activity mContext, ImageView iv_battery_level, TextView tv_battery_level, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, TextView tv_time, TextView tv_charging_status) {
        int status = recIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        int chargePlug = recIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int level = recIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Temperature arrives in tenths of a degree Celsius and is passed on raw; the overheating
        // check divides by ten itself.
        float temp = recIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        // Both notification checks run on every broadcast, before the views are updated, whatever
        // the charging state.
        fullBatteryNoti(mContext, status, sharedPreferences, editor);
        overHeatingBatteryNoti(mContext, temp, sharedPreferences, editor);
        // Clears battery_low_noti_created once the level is above 25 and the low-battery
        // preference (default true) is on; the inner check avoids a preference write on every
        // broadcast.
        if (level > 25) {
            if (sharedPreferences.getBoolean("battery_low_noti", true)) {
                if (sharedPreferences.getBoolean("battery_low_noti_created", false)) {
                    editor.putBoolean("battery_low_noti_created", false);
                    editor.apply();
                }
            }
        }

        if (isCharging) {
            levels(recIntent, level, mContext, iv_battery_level, tv_battery_level);

            // Remaining charge time in minutes: the uncharged part of full capacity divided by
            // CHARGING_RATIO, rounded up. At capacity 3000 and level 40 the numerator is 3000 -
            // 1200 = 1800, which is then divided by the ratio.
            long timeRemaining = (long) Math.ceil((SharedData.getInstance().getFull_capacity() - ((SharedData.getInstance().getFull_capacity() * level) / 100)) / Constants.CHARGING_RATIO);

            // Only AC and USB plug values update the time and status text; any other plug value,
            // such as wireless, leaves both views as they were.
            if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                // Splits minutes into hours and leftover minutes, so 135 becomes 2h 15m; zero in
                // both means nothing is left to charge, shown as Unplug.
                long hours = TimeUnit.MINUTES.toHours(timeRemaining);
                long remainMinute = TimeUnit.MINUTES.toMinutes(timeRemaining) - (60 * hours);

                if (hours <= 0 && remainMinute <= 0) {
                    tv_time.setText("Unplug");
                    tv_charging_status.setText("(Charged)");
                } else {
                    tv_time.setText("" + hours + "h " + remainMinute + "m");
                    tv_charging_status.setText("(Charging)");
                }

            } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                // USB scales the AC estimate by 1.7 before splitting, and the cast truncates: 135
                // minutes becomes 229, shown as 3h 49m.
                long hours = TimeUnit.MINUTES.toHours((long) (timeRemaining * 1.7));
                long remainMinute = TimeUnit.MINUTES.toMinutes((long) (timeRemaining * 1.7)) - (60 * hours);

                if (hours <= 0 && remainMinute <= 0) {
                    tv_time.setText("Unplug");
                    tv_charging_status.setText("(Charged)");
                } else {
                    tv_time.setText("" + hours + "h " + remainMinute + "m");
                    tv_charging_status.setText("(Slow Charging)");
                }
            }
        } else {

            // Once off the charger and below 100%, clears battery_noti_created so the next full
            // charge can notify again; while the level still reads 100 the flag stays set.
            if (level < 100) {
                if (sharedPreferences.getBoolean("battery_noti_created", false)) {
                    if (sharedPreferences.getBoolean("charging_noti", true)) {
                        editor.putBoolean("battery_noti_created", false);
                        editor.apply();
                    }
                }
            }

            levels(recIntent, level, mContext, iv_battery_level, tv_battery_level);

            // Discharge estimate in hours: the charged share of full capacity divided by
            // DISCHARGING_RATIO, rounded up.
            long timeRemaining = (long) Math.ceil((SharedData.getInstance().getFull_capacity() * level) / 100 / Constants.DISCHARGING_RATIO);
            // Splits hours into days and leftover hours, so 50 becomes 2d 2h; minutes are not
            // shown in this branch.
            long days = TimeUnit.HOURS.toDays(timeRemaining);
            long hours = TimeUnit.HOURS.toHours(timeRemaining) - (24 * days);
            tv_time.setText("" + days + "d " + hours + "h");
            tv_charging_status.setText("(Discharging)");
        }
    }

    /**
     * Stores the intent's detailed readings in SharedData and shows the level both as text and as
     * an image picked from the battery_imgs array.
     */
    private static void levels(Intent recIntent, int level, Activity mContext, ImageView iv_battery_level, TextView tv_battery_level) {
        float temp = recIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        int voltage = recIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        int health = recIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        String tech = recIntent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
        int current = 0;

        // Instantaneous current is read only on Lollipop and later; on older releases the ampere
        // value in SharedData is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            current = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            SharedData.getInstance().setAmpere(current);
        }

        SharedData.getInstance().setHealth(convHealth(health));
        SharedData.getInstance().setVoltage(voltage);
        SharedData.getInstance().setBattery_tech(tech);
        // Converts tenths of a degree to Celsius, so a raw 312 is stored as 31.2.
        SharedData.getInstance().setTemp(temp / 10f);
        SharedData.getInstance().setLevel(level);

        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.battery_imgs);
        // The array is indexed by level - 1, so level 1 maps to the first image and level 100 to
        // the hundredth; recycle releases the typed array after this single lookup.
        int image = typedArray.getResourceId(level - 1, 0);
        typedArray.recycle();

        tv_battery_level.setText("" + level + "%");
        iv_battery_level.setImageResource(image);
    }

    //full battery notification
    public static void fullBatteryNoti(Context mContext, int status, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        // Sends Battery Full at most once per full event: only when status is FULL, the flag is
        // not yet set and charging_noti (default true) is on. The flag then stays set until
        // batteryInfo clears it after unplugging below 100%.
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            if (!sharedPreferences.getBoolean("battery_noti_created", false)) {
                if (sharedPreferences.getBoolean("charging_noti", true)) {
                    sendNotification(mContext, "Battery Full", "Please Unplug the charger");
                    editor.putBoolean("battery_noti_created", true);
                    editor.apply();
                }
            }
        }
    }

    //over heating notification
    public static void overHeatingBatteryNoti(Context mContext, float temp, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        // Uses two thresholds: at 40 °C or above it notifies once and sets temp_noti_created, and
        // below 38 °C it clears the flag. Between 38 and 40 the flag keeps its value, so a
        // temperature hovering near 40 does not notify again and again. A raw 405 gives 40.5 and
        // notifies; 379 gives 37.9 and resets.
        if (sharedPreferences.getBoolean("overheating_noti", true)) {
            if ((temp / 10) >= 40) {
                if (!sharedPreferences.getBoolean("temp_noti_created", false)) {
                    sendNotification(mContext, "Battery Overheated", "Battery Temperature is " + temp / 10 + " °C");
                    editor.putBoolean("temp_noti_created", true);
                    editor.apply();
                }
            } else if ((temp / 10) < 38) {
                if (sharedPreferences.getBoolean("temp_noti_created", false)) {
                    editor.putBoolean("temp_noti_created", false);
                    editor.apply();
                }
            }
        }
    }

    //send the notification to user
    public static void sendNotification(Context context, String title, String messageBody) {
        // Tapping the notification opens MainActivity; CLEAR_TOP reuses an existing instance by
        // finishing the activities above it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Uses the device's default notification sound, and setAutoCancel dismisses the
        // notification when it is tapped.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification uses id 0, so a new one replaces whichever notification from this
        // method is still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    //convert the battery health code to text
    private static String convHealth(int health) {
        // Unmatched codes keep the lowercase unknown, which differs from the UNKNOWN returned for
        // BATTERY_HEALTH_UNKNOWN.
        String healthString = "unknown";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = "COLD";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = "DEAD";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = "GOOD";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = "OVERHEAT";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "OVER VOLTAGE";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = "UNKNOWN";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = "UNSPECIFIED FAILURE";
                break;
        }
        return healthString;
    }

    //get the battery capacity
    public static float batteryCapacity(Context context) {
        // Reads the battery design capacity by reflection, through the hidden PowerProfile class
        // and its getAveragePower lookup of battery.capacity.
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        float batteryCapacity = 0;

        // If construction above failed, the instance is null and invoking an instance method on it
        // throws, so that case also ends in -1.
        try {
            // invoke returns a boxed Double, which the double cast unboxes before narrowing to
            // float.
            batteryCapacity = (float) (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
            batteryCapacity = -1;
        }
        return batteryCapacity;
    }

    //change the screen timeout accordingly user
    public static void setTimeout(Context mContext, int time) {
        // The time parameter is in seconds and the setting in milliseconds, so 30 is written as
        // 30000.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time * 1000);
    }

    //functionality of wifi
    public static boolean isWifiOn(Context context, Boolean set) {
        // Dual use: with a null set it reports whether Wi-Fi is enabled; otherwise it requests the
        // new state and returns false whatever the outcome.
        boolean wifiEnabled = false;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (set == null)
            wifiEnabled = wifi.isWifiEnabled();
        else
            wifi.setWifiEnabled(set);

        return wifiEnabled;
    }

    //functionality of bluetooth
    public static boolean isBluetoothOn(Context context, Boolean set) {
        try {
            // Same null-means-query contract as isWifiOn, and setting a state returns false.
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught, a toast is shown and false is returned.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (set == null)
                return mBluetoothAdapter.isEnabled();

            if (set) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Bluetooth is not present", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    //check whether vibration is on
    public static boolean isVibrationOn(Context context) {
        // Reports true when the ringer is in vibrate mode or, failing that, when the
        // vibrate_when_ringing system setting equals 1; a missing setting reads as 0.
        boolean status = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_NORMAL:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                status = true;
                break;
        }
        if (!status) {
            int vibrateWhenRinging = Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0);
            if (1 == vibrateWhenRinging) {
                status = true;
            }
        }
        return status;
    }

    //get screen brightness mode
    public static int getBrightMode(Context context) {
        // Returns 0, the value of SCREEN_BRIGHTNESS_MODE_MANUAL, when the setting cannot be read.
        int brightnessMode = 0;
        try {
            brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightnessMode;
    }

    //set brightness of screen
    public static void setBrightness(Context context, String value) {
        // Any value other than Auto must be an integer string, or parseInt throws
        // NumberFormatException. Automatic mode is switched to manual before the level is written.
        if (value.equals("Auto")) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            if (Utils.getBrightMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(value));
        }
    }

    //get screen brightness
    public static String getBrightness(Context context) {
        // Auto is returned only when the read throws; in automatic mode the stored numeric level
        // is still returned, so use getBrightMode to detect automatic brightness.
        String brightnessLevel = "Auto";
        try {
            int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessLevel = String.valueOf(brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightnessLevel;
    }

    //set the vibration mode
    public static void setVibrateOnOff(Context context, boolean vibrate) {
        // Turning vibration off always sets NORMAL ringer mode rather than restoring an earlier
        // mode, so a silent ringer becomes audible.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (vibrate)
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        else
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    //get the app name
    public static String getAppName(Context context, String packageName) {
        // Returns the label shown to the user, or null when the package is not installed.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String appname = null;
        final String title = (applicationInfo != null) ? (String) packageManager.getApplicationLabel(applicationInfo) : null;
        if (title != null)
            appname = title;

        return appname;
    }

    //get the current running package
    public static String getPackageFromStats(UsageStatsManager usageStatsManager) {
        // Scans usage events from the last 24 hours (86,400,000 ms) and overwrites currentApp on
        // each MOVE_TO_FOREGROUND, so the result is the package that most recently came to the
        // foreground. Returns null below Lollipop, when no such event exists, or when the query
        // throws.
        String currentApp = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                long time = System.currentTimeMillis();
                UsageEvents usageEvents = usageStatsManager.queryEvents(time - (1000 * 60 * 60 * 24), time);
                // One Event object is reused, and getNextEvent fills it in place on each pass.
                UsageEvents.Event event = new UsageEvents.Event();
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        currentApp = event.getPackageName();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentApp;
    }

    //open the battery usage screen
    public static void useBateria(Context mContext) {
        // resolveActivity is checked first, so devices without a power usage screen do nothing
        // instead of throwing ActivityNotFoundException.
        Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (mContext.getPackageManager().resolveActivity(batteryIntent, 0) != null) {
            mContext.startActivity(batteryIntent);
        }
    }

    //get the app usage stats of the last 24 hours
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getBatteryUsage(UsageStatsManager mUsageStatsManager) {
        // Queries daily buckets overlapping the last 24 hours; a package can appear in more than
        // one bucket, and the list is empty without usage access.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, -24);

        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                cal.getTimeInMillis(), System.currentTimeMillis());
        return stats;
    }

    //check that this is a system pkg or not
    public static boolean isThisASystemPackage(final String pkg) {
        // Matches by substring, not equality: pkg counts as ignored if any entry of either list
        // occurs anywhere inside it. The lists are checked in turn, and the first hit returns
        // true.
        for (String packageName : IgnoredPackages.getMustIgnoreSysPkg()) {
            if (pkg.contains(packageName)) {
                return true;
            }
        }

        for (String packageName : IgnoredPackages.getIgnore_NoShow_Pkg()) {
            if (pkg.contains(packageName)) {
                return true;
            }
        }

        return false;
    }

    //change the time to readable form
    public static String convertTime(long time) {
        // time is in epoch milliseconds; the pattern gives day/month/year, three spaces, then
        // 12-hour time with an AM/PM marker, in the default locale and time zone.
        Date date = new Date(time);
        Format format = new SimpleDateFormat("dd/MM/yyyy   hh:mm a");
        return format.format(date);
    }

    //check whether the package is already added in the list
    public static boolean ifPkgAlreadyExist(ArrayList<AppDetail> appDetails, String pkg) {
        // Linear scan comparing exact package strings, stopping at the first match.
        boolean isAvail = false;
        for (AppDetail appDetail : appDetails) {
            if (pkg.equals(appDetail.pkg)) {
                isAvail = true;
                break;
            }
        }
        return isAvail;
    }

    //check whether the package is input method service or not
    public static boolean isInputMethodApp(Context context, String pkg) {
        // A package counts as an input method if any of its declared services is guarded by
        // BIND_INPUT_METHOD; missing packages and any other error both return false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES);
            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                for (ServiceInfo s : services) {
                    if (s.permission != null && s.permission.equals("android.permission.BIND_INPUT_METHOD")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //get the drawable in bitmap
    public static BitmapDrawable drawableToBmp(Context context, Drawable drawable) {
        Bitmap bitmap;

        // Renders the drawable into a 20 dp square bitmap; drawables without an intrinsic size,
        // such as plain colour drawables, get a 1x1 bitmap instead.
        int size = (int) convertDpToPixel(20, context);

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds match the canvas, so the drawable is scaled to fill the bitmap whatever its
        // intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);


        return new BitmapDrawable(context.getResources(), bitmap);
    }

    //convert dp to pixel
    public static float convertDpToPixel(float dp, Context context) {
        // A null context falls back to system resources. px = dp × densityDpi / 160, so 20 dp at
        // 480 dpi gives 60 px.
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    //get the time difference in minutes
    public static long calculateTimeDifference(String end_date) {
        // end_date must match yyyy-MM-dd HH:mm:ss, and a parse failure returns 0. Now is formatted
        // and parsed back in the same pattern, so both dates drop milliseconds and compare in
        // whole seconds. The result is whole minutes truncated toward zero, negative when end_date
        // is in the future: 10:00:00 to 10:02:59 gives 2.
        long differenceMinutes = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            Date oldDate = format.parse(end_date);
            String currentDate = format.format(c.getTime());
            Date newDate = format.parse(currentDate);

            long diff = newDate.getTime() - oldDate.getTime();
            differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return differenceMinutes;
    }

    //open the app details screen so the user can force stop the app
    public static void forceStopApp(Activity activity, String pkg) {
        // Opens the system app details page for pkg rather than stopping the app directly; the
        // force stop itself is done by the user on that page.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        final int apiLevel = Build.VERSION.SDK_INT;
        // API 9 and later use the public details action with a package URI; older releases target
        // the settings class directly, where API 8 expects the extra key pkg and earlier releases
        // a different key.
        if (apiLevel >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pkg, null);
            intent.setData(uri);
        } else {
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, pkg);
        }
        try {
            // Request code 1024 identifies the result in the activity's onActivityResult. The zero
            // transitions, along with NO_ANIMATION, suppress the switch animation, and a missing
            // settings screen is caught and only logged.
            activity.startActivityForResult(intent, 1024);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
