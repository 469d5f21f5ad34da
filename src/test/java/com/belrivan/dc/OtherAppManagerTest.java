/*
 * Checks that another package coming to the foreground starts InterstitialActivity once the
 * enter-app key is on and MainActivity has run. It also checks that nothing starts while the key
 * is off, or when the package is the one named under the whitelist key. bringToFront fakes the
 * foreground change with a usage stats record, then advances the main looper clock so timed work
 * can react to it.
 */
package com.belrivan.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belrivan.dc.external.config.ConfigKeys;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.act.InterstitialActivity;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.belrivan.dc.internal.otherapp.OtherAppManager;
import com.belrivan.dc.internal.service.AdCacheService;
import com.ralvanix.android.clean.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;

/**
 * The ad on entering another app (J23).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Drops activity starts recorded by earlier work, so getNextStartedActivity only sees what
        // this test causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AdCacheService.release(2003);
        OrmDBHelper.forceRelease();
    }

    /**
     * Adds a daily usage record for packageName whose first, last and last-used times are all now.
     * It then moves the main looper one second, so delayed work posted there runs and can read the
     * record.
     */
    private void bringToFront(String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void enteringAnotherAppAfterHomeShowsThe2003Ad() {
        AdManager.putString(app, ConfigKeys.enterAppAdKey, "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears whatever MainActivity started during setup, so the next started activity can only
        // come from the foreground change.
        shadowOf(app).clearNextStartedActivities();

        bringToFront("com.example.other");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noAdWhileSwitchedOffOrForAWhitelistedApp() {
        // Scans while the key is still off; the null after the switch shows that no ad starts in
        // that state.
        OtherAppManager.getInstance(app).scan(app);
        bringToFront("com.example.other");
        assertNull(shadowOf(app).getNextStartedActivity());

        AdManager.putString(app, ConfigKeys.enterAppAdKey, "1");
        // The key is on now, but the package brought forward is the one listed under the whitelist
        // key, so again no activity may start.
        AdManager.putString(app, ConfigKeys.otherAppWhitelistKey, "com.example.browser");
        bringToFront("com.example.browser");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
