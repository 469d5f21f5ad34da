/*
 * Robolectric tests of AdCacheService that read the analytics events back from the log lines
 * ShadowLog captures under MobclickAgent.TAG. The tests use ad positions 1, 11 and 2002. After
 * every test, release is called for exactly those positions and forceRelease for the database
 * helper.
 */
package com.belrivan.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrivan.dc.internal.act.InterstitialActivity;
import com.belrivan.dc.internal.ad.cache.AdCache;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads in screens (J20) and the analytics events they send (J24), through the application that
 * the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheServiceTest {

    @After
    public void releaseAds() {
        // The positions listed here must cover every position a test loads or shows; a new test
        // that uses another position needs it added here.
        for (int position : new int[]{1, 11, 2002}) {
            AdCacheService.release(position);
        }
        OrmDBHelper.forceRelease();
    }

    /**
     * Joins each captured message for the analytics tag, one per line, so a test can search it
     * with contains and print all of it when an assertion fails.
     */
    private static String events() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MobclickAgent.TAG)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void theFirstNetworkThatFillsShowsItsViewInTheContainer() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);

        AdCacheService.load(1);
        // load, then show on position 1: show returns true once an ad has been placed in the
        // container.
        assertTrue(AdCacheService.show(1, container));

        // The ad layout is the container's first child, and the ad text is that layout's first
        // child.
        ViewGroup adLayout = (ViewGroup) container.getChildAt(0);
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
        // the ad was taken: nothing more to show until the next load
        assertFalse(AdCacheService.show(1, container));

        String events = events();
        // The banner load event is matched only up to the start of its country field, so any
        // country value passes.
        assertTrue(events, events.contains("event main_adx_banner_load_count {country="));
        assertTrue(events, events.contains("event adx_total_loaded_count"));
        assertTrue(events, events.contains("event adx_total_display_count"));
    }

    @Test
    public void aFullScreenAdRunsTheListenerWhenItCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] finished = {false};

        // True means a full-screen ad will be shown; it is opened as an InterstitialActivity
        // started from the given screen.
        assertTrue(AdCacheService.showFullScreenAd(11, screen, new AdCache.AdListener() {
            @Override
            public void onAdFinished() {
                finished[0] = true;
            }
        }));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records the started intent but does not run it, so the interstitial is built
        // from that intent and set up here.
        ActivityController<InterstitialActivity> interstitial = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        // The listener has not fired while the interstitial is open; it is checked again only
        // after pause, stop and destroy.
        assertFalse(finished[0]);
        interstitial.pause().stop().destroy();
        assertTrue(finished[0]);
    }

    @Test
    public void withNoAdReadyTheCallerGoesOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // position 2002's default waterfall has only the app's own ads, which have no unit id
        assertFalse(AdCacheService.showFullScreenAd(2002, screen, new AdCache.AdListener() {
        }));
        // Both show paths answer false rather than throwing, and the failure shows up as the error
        // event checked below.
        assertFalse(AdCacheService.show(2002, new FrameLayout(screen)));
        assertTrue(events().contains("event notification_msg_ziyou_native_error_count"));
    }
}
