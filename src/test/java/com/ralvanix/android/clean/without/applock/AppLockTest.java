/*
 * Robolectric tests for the app lock that drive the PIN screens by clicking digit-tagged keypad
 * views. They check the PIN stored under the preference key "app_lock_psw" and which activity or
 * service each screen starts next. setUp registers two launcher apps so the lock list has entries,
 * and openList waits for that list's adapter to appear. The locked-app test chains the list,
 * LockedAppStore, the lock service and the verification screen in that order.
 */
package com.ralvanix.android.clean.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * The app lock: PIN (J12), locked apps (J13) and the guard (J14).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric supplies a fresh application for each test, so the package manager shadow
        // starts empty every time.
        app = RuntimeEnvironment.getApplication();
        // The same launcher query intent must be passed to addResolveInfoForIntent, so that a
        // query for launcher activities returns exactly these two entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[]{"com.example.bank", "com.example.notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            // The label is the last dotted segment, so "com.example.bank" gets the label "bank".
            info.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    @After
    public void tearDown() {
        // Runs after each test, including failed ones, so OrmDBHelper.forceRelease is called even
        // when an assertion throws.
        OrmDBHelper.forceRelease();
    }

    /**
     * Each digit's key is found by a tag equal to that digit. Idling the main looper afterwards
     * lets posted toasts and activity starts land before the caller asserts.
     */
    private static void enter(Activity screen, String pin) {
        View pad = screen.findViewById(R.id.cv_password);
        for (char digit : pin.toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes entries off the started-service queue, dropping other services, until the class
     * matches; returns null once the queue is empty, so a second call cannot see entries already
     * taken.
     */
    private Intent startedService(Class<?> type) {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(type.getName())) {
                return service;
            }
        }
        return null;
    }

    /**
     * Takes the next started activity off the queue and gives its class name, or null when nothing
     * was started.
     */
    private static String next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aPinSetTwiceIsStoredAndTheRightOneOpensTheList() {
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
        enter(set, "1234");
        // The second identical entry confirms the first; differingPinsAreNotStored checks the
        // mismatched case.
        enter(set, "1234");
        assertEquals("1234", AppUtil.getString(app, "app_lock_psw", ""));
        assertEquals(PbAppLockActivity.class.getName(), next(set));

        PbPasswordVerifyActivity verify = Robolectric.buildActivity(PbPasswordVerifyActivity.class).setup().get();
        enter(verify, "1234");
        assertEquals(PbAppLockActivity.class.getName(), next(verify));
    }

    @Test
    public void aWrongPinSaysSoAndFiveLeadToANewPin() {
        AppUtil.putString(app, "app_lock_psw", "1234");
        PbPasswordVerifyActivity verify = Robolectric.buildActivity(PbPasswordVerifyActivity.class).setup().get();
        enter(verify, "9999");
        assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        // The first wrong entry plus these four make five; the test expects the fifth to send the
        // user to PasswordSetActivity.
        for (int i = 0; i < 4; i++) {
            enter(verify, "9999");
        }
        assertEquals(PasswordSetActivity.class.getName(), next(verify));
    }

    @Test
    public void aDigitTypedInABoxMovesOnToTheNextBox() {
        PbPasswordVerifyActivity verify = Robolectric.buildActivity(PbPasswordVerifyActivity.class).setup().get();
        EditText first = (EditText) verify.findViewById(R.id.et_input1);
        first.requestFocus();
        first.setText("1");
        assertTrue(verify.findViewById(R.id.et_input2).isFocused());
    }

    @Test
    public void differingPinsAreNotStored() {
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
        enter(set, "1234");
        enter(set, "4321");
        // The default "" comes back only when nothing was stored.
        assertEquals("", AppUtil.getString(app, "app_lock_psw", ""));
    }

    /**
     * The adapter arrives after setup, so this polls up to 100 times at 50 ms, about 5 s in all,
     * and idles the main looper each time. If the adapter never arrives, the list is returned
     * without one.
     */
    private static PbAppLockActivity openList() throws InterruptedException {
        PbAppLockActivity list = Robolectric.buildActivity(PbAppLockActivity.class).setup().get();
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.el_listview);
        for (int i = 0; i < 100 && view.getExpandableListAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /**
     * Looks only in group 0 and gives null when the package is absent.
     */
    private static AppInfo child(PbAppLockActivity list, String pkg) {
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.el_listview);
        for (int i = 0; i < view.getExpandableListAdapter().getChildrenCount(0); i++) {
            AppInfo app = (AppInfo) view.getExpandableListAdapter().getChild(0, i);
            if (app.packageName.equals(pkg)) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void aTappedAppIsLockedAndGuarded() throws Exception {
        PbAppLockActivity list = openList();
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.el_listview);
        // The bank entry's index within group 0's list is the child position that the click
        // listener receives.
        int position = ((java.util.List<?>) ((AppListAdapter) view.getExpandableListAdapter()).getGroup(0)).indexOf(child(list, "com.example.bank"));
        // The private listener field is read by reflection and called directly with a null child
        // view and id 0, so the activity's handler must work from the group and child positions
        // alone.
        java.lang.reflect.Field listener = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
        listener.setAccessible(true);
        ((ExpandableListView.OnChildClickListener) listener.get(view)).onChildClick(view, null, 0, position, 0);
        assertTrue(new LockedAppStore(app).getLockedPackages().contains("com.example.bank"));
        // The started intent is kept so the guard service below is built with the same intent.
        Intent service = startedService(PbAppLockService.class);

        // it stays locked on reopening
        assertTrue(child(openList(), "com.example.bank").locked);

        // the lock service guards it when it comes to the front
        AppUtil.putString(app, "app_lock_psw", "1234");
        PbAppLockService guard = Robolectric.buildService(PbAppLockService.class, service).create().get();
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A usage record for the bank package, stamped now, is what the guard is expected to see
        // as the app in front.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.bank").setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build());
        Intent verify = null;
        // Waits in real time, up to 50 × 100 ms = 5 s, for the guard to start the verification
        // screen. If it never does, verify stays null and the next assertion throws.
        for (int i = 0; i < 50 && verify == null; i++) {
            Thread.sleep(100);
            verify = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PasswordAppVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("com.example.bank", verify.getStringExtra("app_letgo_packagename"));

        PasswordAppVerifyActivity ask = Robolectric.buildActivity(PasswordAppVerifyActivity.class, verify).setup().get();
        enter(ask, "1234");
        assertTrue(ask.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Starts from the first 600 ms are cleared, and none may follow in the next 600 ms, so the
        // guard must not ask again for the package that was just unlocked.
        Thread.sleep(600);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        guard.onDestroy();
    }

    /**
     * Clicking the service row must start PbAppLockService, and clicking the reset row must open
     * PasswordSetActivity.
     */
    @Test
    public void theSettingsTurnTheServiceOnAndResetThePin() {
        PbAppLockSettingActivity settings = Robolectric.buildActivity(PbAppLockSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_lock_service).performClick();
        assertTrue(startedService(PbAppLockService.class) != null);
        settings.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(PasswordSetActivity.class.getName(), next(settings));
    }
}
