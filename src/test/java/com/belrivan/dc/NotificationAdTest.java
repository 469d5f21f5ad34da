/*
 * Checks the notification ad end to end under Robolectric. setUp stores one ad row under id 2002,
 * and AppUtil.onAdsStarted must then post a notification with id 122012. Sending that
 * notification's content intent must cancel it and add one window whose title reads "Ad". tearDown
 * releases the 2002 cache and the database helper after each test, so the next setUp starts over.
 * The second test expects nothing while the state key is unset, and a cooldown after one posting
 * that blocks a repost.
 */
package com.belrivan.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrivan.dc.external.config.ConfigKeys;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.db.GgclBean;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.belrivan.dc.internal.service.AdCacheService;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The notification ad (J22), offered when ad loading has started.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag stored here is what the first test expects back in the notification text:
        // "fb-native" becomes "Ad fb-native".
        GgclBean nativeAd = new GgclBean(2002, 2, 3);
        nativeAd.key = "n1";
        nativeAd.tag = "fb-native";
        OrmDBHelper.getHelper(app).getGgclDao().insert(nativeAd);
    }

    @After
    public void tearDown() {
        // Undoes the state built on id 2002 and the database helper before the next test's setUp
        // inserts its row again.
        AdCacheService.release(2002);
        OrmDBHelper.forceRelease();
    }

    @Test
    public void theAdIsPostedAndItsTapShowsTheOverlay() throws Exception {
        // Switches the notification ad on; the second test's first call shows that without it
        // nothing is posted.
        AdManager.putString(app, ConfigKeys.notificationAdStateKey, "1");

        AppUtil.onAdsStarted(app);

        Notification notification = shadowOf(notifications).getNotification(122012);
        assertNotNull(notification);
        assertEquals("Ad", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ad fb-native", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        // The tap is simulated by sending the content intent; idling the main looper then runs the
        // work it posted before the asserts.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // After the tap the notification must be gone and exactly one view must sit in the window
        // manager, read through Robolectric's window manager shadow.
        assertNull(shadowOf(notifications).getNotification(122012));
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
        assertEquals(1, windows.size());
        TextView title = (TextView) windows.get(0).findViewById(R.id.tv_ad_title);
        assertEquals("Ad", title.getText().toString());
    }

    @Test
    public void nothingIsPostedWhileSwitchedOffOrCoolingDown() {
        // The state key is still unset here, so this call must post nothing.
        AppUtil.onAdsStarted(app);
        assertNull(shadowOf(notifications).getNotification(122012));

        AdManager.putString(app, ConfigKeys.notificationAdStateKey, "1");
        AppUtil.onAdsStarted(app);
        // Clearing all notifications removes the first posting, so a null after the third call can
        // only come from the cooldown, which the last assert requires to be above zero.
        notifications.cancelAll();
        AppUtil.onAdsStarted(app);
        assertNull(shadowOf(notifications).getNotification(122012));
        assertTrue(AdManager.getNotificationAdCooldownSeconds(app) > 0);
    }
}
