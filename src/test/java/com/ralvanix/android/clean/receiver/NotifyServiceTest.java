/*
 * Tests the notification toolbar service and the tip shown on unlock. The toolbar test creates the
 * service with notifications enabled and reads the action intents from the posted notification. It
 * routes them through DcStartActivity, and the app-lock action changes once a PIN exists. Turning
 * notifications off in settings must remove the notification. The unlock tests send
 * ACTION_USER_PRESENT and find the tip among the windows added through WindowManager. A tap cleans
 * through to the finish screen, a swipe dismisses the tip, and no tip appears while the feature is
 * off.
 */
package com.ralvanix.android.clean.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.main.DcStartActivity;
import com.ralvanix.android.clean.main.PbSettingActivity;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;
import com.ralvanix.android.clean.without.applock.PbAppLockActivity;
import com.ralvanix.android.clean.without.applock.PbPasswordVerifyActivity;
import com.ralvanix.android.clean.without.unlock.PbUnLockCleanActivity;
import com.ralvanix.android.clean.without.unlock.PbUnLockFinishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * The notification toolbar (J19) and the unlock clean tip (J17).
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Kept so the tests can read the service's posted notifications through its shadow.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Releases the static database helper after every test, so no open helper carries into the
        // next one.
        OrmDBHelper.forceRelease();
    }

    /**
     * Runs an intent through the splash with three seconds of virtual time and returns the class
     * name of the activity it started last.
     */
    private static String opened(Intent intent) {
        DcStartActivity splash = Robolectric.buildActivity(DcStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theToolbarOpensTheScreensAndTheSwitchHidesIt() throws InterruptedException {
        // The flag is set before the service is created, since the toolbar is expected to be
        // posted during creation.
        AdManager.setNotificationEnabled(app, true);
        Robolectric.buildService(PbNotifyBackgroundService.class).create();

        // The toolbar must be ongoing and carry four actions; index 0 is boost and index 3 is app
        // lock.
        Notification toolbar = shadowOf(notifications).getNotification(PbNotifyBackgroundService.TOOLBAR_ID);
        assertTrue((toolbar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(4, toolbar.actions.length);
        Intent boost = shadowOf(toolbar.actions[0].actionIntent).getSavedIntent();
        assertEquals("toolbar", boost.getStringExtra("from"));
        assertEquals(PbBoostActivity.class.getName(), opened(boost));

        // App Lock sets the first PIN, then, once the app lock has opened with it, checks the PIN
        Intent lock = shadowOf(toolbar.actions[3].actionIntent).getSavedIntent();
        assertEquals(PasswordSetActivity.class.getName(), opened(lock));
        // Polls for at most 100 rounds of 50 ms, about five seconds of real time, until the
        // first-use flag clears. Real sleeps are used because idling the main looper alone does
        // not finish the work that clears it.
        Robolectric.buildActivity(PbAppLockActivity.class).setup();
        for (int i = 0; i < 100 && AppUtil.getBoolean(app, "applock_isfirst", true); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The notification is read again because the app-lock action's intent is expected to
        // change once a PIN exists.
        toolbar = shadowOf(notifications).getNotification(PbNotifyBackgroundService.TOOLBAR_ID);
        lock = shadowOf(toolbar.actions[3].actionIntent).getSavedIntent();
        assertEquals(PbPasswordVerifyActivity.class.getName(), opened(lock));

        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();
        settings.findViewById(R.id.img_notification_off_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch is turned off and the looper idles, no toolbar notification may remain
        // under its id.
        assertNull(shadowOf(notifications).getNotification(PbNotifyBackgroundService.TOOLBAR_ID));
    }

    /**
     * Returns the views added through WindowManager, which is where the tip shows up as an
     * overlay.
     */
    private List<View> windows() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * Enables the unlock tip, creates the service, and delivers an unlock broadcast. It asserts
     * that exactly one window appeared and returns that window's tip view.
     */
    private View unlockAndShowTip() {
        AdManager.setUnlockEnabled(app, true);
        Robolectric.buildService(PbNotifyBackgroundService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        return windows().get(0).findViewById(R.id.tip_view);
    }

    @Test
    public void anUnlockShowsTheTipWhoseTapCleansUpToTheFinishScreen() {
        View tip = unlockAndShowTip();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap rather than a drag.
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(windows().isEmpty());

        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(PbUnLockCleanActivity.class.getName(), clean.getComponent().getClassName());
        PbUnLockCleanActivity cleaning = Robolectric.buildActivity(PbUnLockCleanActivity.class, clean).setup().get();
        // Three seconds of virtual time let the clean screen finish and start the next activity,
        // which then goes through the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent start = shadowOf(cleaning).getNextStartedActivity();
        assertEquals(PbUnLockFinishActivity.class.getName(), opened(start));
    }

    @Test
    public void leavingTheCleanScreenBeforeItsScanEndsOpensNothing() {
        // Holding back frame callbacks keeps anything the screen drives by frames from advancing
        // before it is destroyed.
        ShadowChoreographer.setPaused(true);
        ActivityController<PbUnLockCleanActivity> cleaning = Robolectric.buildActivity(PbUnLockCleanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        cleaning.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even after three more seconds, a screen destroyed mid-scan must not start the finish
        // screen.
        assertNull(shadowOf(cleaning.get()).getNextStartedActivity());
    }

    @Test
    public void aSwipeDismissesTheTipAndNoTipWhileItIsOff() {
        View tip = unlockAndShowTip();
        View window = windows().get(0);
        // The window is measured and laid out at 900 by 200 so that the swipe distance is judged
        // against a real width.
        window.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 900, 200);
        long now = SystemClock.uptimeMillis();
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Dragging from x = 100 to x = 700 moves 600 px, two thirds of the 900 px width.
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 700, 10, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 700, 10, 0));
        // the frames that draw the slide
        for (int i = 0; i < 40 && !windows().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tip.computeScroll();
        }
        assertTrue(windows().isEmpty());
        // A swipe only dismisses the tip; unlike a tap, it must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        AdManager.setUnlockEnabled(app, false);
        // With the feature off, the same unlock broadcast must add no window.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
    }
}
