/*
 * Checks the Utils helpers that read app usage, look up packages, scale icons, format times and
 * open system screens. Each test feeds made-up data through a Robolectric shadow of the usage
 * stats, usage events, package manager or resolve table. It then compares what the helper returns
 * or which intent it starts. The one test that changes the default time zone puts it back in a
 * finally block.
 */
package com.brirovia.battery360booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;

import com.brirovia.battery360booster.activity.MainActivity;
import com.brirovia.battery360booster.model.AppDetail;
import com.brirovia.battery360booster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {

    /**
     * This is 3,600,000 ms; the int product fits before it widens to long.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    private final UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

    /**
     * Installs a fake package with one service guarded by the given permission, so
     * isInputMethodApp can be fed an app with or without BIND_INPUT_METHOD.
     */
    private void install(String pkg, String servicePermission) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ServiceInfo service = new ServiceInfo();
        service.packageName = pkg;
        service.name = pkg + ".Service";
        service.permission = servicePermission;
        info.services = new ServiceInfo[]{service};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void usageStatsOfTheLast24Hours() {
        long now = System.currentTimeMillis();
        // One app was last used a second ago and one 26 hours ago; only the first is expected
        // back, so entries older than a day are dropped.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.notes").setFirstTimeStamp(now - HOUR).setLastTimeStamp(now - 1000).build());
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.old").setFirstTimeStamp(now - 50 * HOUR).setLastTimeStamp(now - 26 * HOUR).build());

        List<UsageStats> stats = Utils.getBatteryUsage(usage);

        assertEquals(1, stats.size());
        assertEquals("com.example.notes", stats.get(0).getPackageName());
    }

    @Test
    public void lastAppMovedToTheForeground() {
        long now = System.currentTimeMillis();
        // With no events at all, the helper gives null rather than failing.
        assertNull(Utils.getPackageFromStats(usage));

        shadowOf(usage).addEvent("com.example.notes", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.example.mail", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Mail is expected even though its last event sends it to the background: the answer is
        // the latest MOVE_TO_FOREGROUND, not the app still in front.
        shadowOf(usage).addEvent("com.example.mail", now - 1000, UsageEvents.Event.MOVE_TO_BACKGROUND);

        assertEquals("com.example.mail", Utils.getPackageFromStats(usage));
    }

    @Test
    public void appNameIsNullWhenNotInstalled() {
        // The app's own package resolves to its label; an unknown package gives null instead of
        // throwing.
        assertEquals(context.getString(R.string.app_name), Utils.getAppName(context, context.getPackageName()));
        assertNull(Utils.getAppName(context, "com.example.missing"));
    }

    @Test
    public void systemAndListedPackages() {
        assertTrue(Utils.isThisASystemPackage("com.android.systemui"));
        // The app's own package is expected to count as a system package as well.
        assertTrue(Utils.isThisASystemPackage(context.getPackageName()));
        assertFalse(Utils.isThisASystemPackage("com.example.notes"));

        AppDetail notes = new AppDetail();
        notes.pkg = "com.example.notes";
        ArrayList<AppDetail> list = new ArrayList<>();
        list.add(notes);
        // Matching is on AppDetail.pkg.
        assertTrue(Utils.ifPkgAlreadyExist(list, "com.example.notes"));
        assertFalse(Utils.ifPkgAlreadyExist(list, "com.example.mail"));
    }

    @Test
    public void inputMethodApps() {
        install("com.example.keyboard", "android.permission.BIND_INPUT_METHOD");
        install("com.example.notes", null);

        assertTrue(Utils.isInputMethodApp(context, "com.example.keyboard"));
        assertFalse(Utils.isInputMethodApp(context, "com.example.notes"));
        // A package that is not installed gives false rather than an error.
        assertFalse(Utils.isInputMethodApp(context, "com.example.missing"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void iconIsDrawnInto20dpSquare() {
        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap drawn = Utils.drawableToBmp(context, new BitmapDrawable(context.getResources(), icon)).getBitmap();
        assertEquals(40, drawn.getWidth());
        assertEquals(40, drawn.getHeight());

        // A ColorDrawable has no intrinsic size; a 1-pixel-wide bitmap is expected instead of a
        // failure.
        assertEquals(1, Utils.drawableToBmp(context, new ColorDrawable(0xff388e3c)).getBitmap().getWidth());
    }

    @Test
    public void datesAsTextAndMinutesSince() {
        TimeZone zone = TimeZone.getDefault();
        // The expected text depends on the default zone, so it is pinned to UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 24 h + 13 h + 5 min after the epoch is 13:05 UTC on 2 January 1970. It is shown day
            // first, with three spaces and a 12-hour clock.
            assertEquals("02/01/1970   01:05 PM", Utils.convertTime(24 * HOUR + 13 * HOUR + 5 * 60 * 1000));
        } finally {
            TimeZone.setDefault(zone);
        }

        // The helper parses this yyyy-MM-dd HH:mm:ss form in the same zone and returns whole
        // minutes, here 90.
        String ninetyMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 90 * 60 * 1000));
        assertEquals(90, Utils.calculateTimeDifference(ninetyMinutesAgo));
        // Text that does not parse gives 0.
        assertEquals(0, Utils.calculateTimeDifference("yesterday"));
    }

    @Test
    public void forceStopOpensTheAppDetailsScreen() {
        // A running activity is used so the started intent can be read back from its shadow.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Rather than stopping the app itself, the helper opens the app's details screen in
        // Settings.
        Utils.forceStopApp(activity, "com.example.notes");

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), opened.getData());
    }

    @Test
    public void batteryUsageOpensOnlyWhereItResolves() {
        // Nothing handles ACTION_POWER_USAGE_SUMMARY yet, so the helper starts nothing and does
        // not throw.
        Utils.useBateria(context);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.PowerUsageSummary";
        // Once a Settings activity resolves the intent, the helper starts it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), settings);
        Utils.useBateria(context);

        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
