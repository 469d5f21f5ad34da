/*
 * Tests the start activity, DcStartActivity. It checks that launching the app starts three
 * background services and shows the splash ad, with home following when the ad closes. The from
 * and to extras route the splash to the named screen, with home as the fallback. A recreated
 * splash must still route. The start helper builds a launcher-style intent, and the launch helper
 * runs the splash for three seconds of virtual time before reading what it started.
 */
package com.ralvanix.android.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrivan.dc.internal.act.InterstitialActivity;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.PbCleanerSupportService;
import com.ralvanix.android.clean.common.PbQuickFinishActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.receiver.PbNotifyBackgroundService;
import com.ralvanix.android.clean.without.apkclean.PbAppCleanFinishActivity;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start (J1) and its routes (J2).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Releases the static database helper after every test, so no open helper carries into the
        // next one.
        OrmDBHelper.forceRelease();
    }

    /**
     * Builds a launcher-style main intent aimed at DcStartActivity. The from and to extras are
     * added only when from is non-null, so a null from gives a plain launch.
     */
    private static Intent start(String from, String to) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), DcStartActivity.class.getName());
        if (from != null) {
            intent.putExtra("from", from);
            intent.putExtra("to", to);
        }
        return intent;
    }

    /**
     * Sets up the splash, advances three seconds of virtual time so its delayed forward fires, and
     * returns the activity it started last.
     */
    private static Intent launch(Intent intent) {
        DcStartActivity splash = Robolectric.buildActivity(DcStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theLauncherSetsUpTheAppAndTheSplashForwardsHomeAfterItsAd() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class must be PbApplication, which sets up the services
        // checked below.
        assertTrue(app instanceof PbApplication);

        Intent next = launch(start(null, null));

        Set<String> services = new HashSet<>();
        // Drains every queued service start into a set, so the checks below do not depend on start
        // order.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        // The set's contents become the failure message, showing which services did start.
        assertTrue(services.toString(), services.contains(PbNotifyBackgroundService.class.getName()));
        assertTrue(services.contains(PbCleanerSupportService.class.getName()));
        assertTrue(services.contains(PbCleanerLocalService.class.getName()));

        // the splash ad shows full screen first; home follows when it closes
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
        // Closing the ad through its full lifecycle is what lets home open.
        Robolectric.buildActivity(InterstitialActivity.class, next).setup().pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromAndToExtrasOpenTheNamedScreen() {
        assertEquals(PbBoostActivity.class.getName(), launch(start("toolbar", "PbBoostActivity")).getComponent().getClassName());
        // A toolbar open records a time in the ad_manager preferences; the default of 0 means no
        // time was stored.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ad_manager", 0).getLong("toolbar_open_time", 0) > 0);
        // The size extra must pass through the splash to the quick finish screen unchanged.
        Intent quick = launch(start("desktop", "PbQuickFinishActivity").putExtra("size", "12MB"));
        assertEquals(PbQuickFinishActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals("12MB", quick.getStringExtra("size"));
        assertEquals(PbAppCleanFinishActivity.class.getName(), launch(start("desktop", "PbAppCleanFinishActivity")).getComponent().getClassName());
        assertEquals(PasswordSetActivity.class.getName(), launch(start("lock", "PasswordSetActivity")).getComponent().getClassName());
        // An unknown target name falls back to home.
        assertEquals(MainActivity.class.getName(), launch(start("desktop", "Unknown")).getComponent().getClassName());
    }

    @Test
    public void aRestoredSplashOpensTheNamedScreen() {
        // recreate destroys the splash and rebuilds it from saved state. No looper time is
        // advanced afterwards, so the start must happen within the lifecycle calls themselves.
        DcStartActivity splash = Robolectric.buildActivity(DcStartActivity.class, start("toolbar", "PbBoostActivity")).setup().recreate().get();
        assertEquals(PbBoostActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
