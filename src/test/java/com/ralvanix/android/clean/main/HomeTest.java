/*
 * Tests the home screen by faking the system memory figures and checking the RAM percentage shown.
 * It then checks that each tile opens its screen and that the app-lock tile switches route on a
 * stored first-use flag. Finally it checks that an ad view is added after a second of main-looper
 * time.
 */
package com.ralvanix.android.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.appmanager.PbAppManagerActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;
import com.ralvanix.android.clean.without.applock.PbPasswordVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The home screen (J3).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Releases the static database helper after every test, so no open helper carries into the
        // next one.
        OrmDBHelper.forceRelease();
    }

    /**
     * Taps the view and returns the class name of the most recently started activity; it assumes
     * the tap starts exactly one activity and throws if it starts none.
     */
    private static String opened(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheRamInUseAndItsTilesOpenTheScreens() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns MiB into bytes: 4000 MiB in total, of which 1000 MiB is available.
        memory.totalMem = 4000L << 20;
        memory.availMem = 1000L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Used is 4000 − 1000 = 3000 of 4000 MiB, which is 75 percent, shown as the bare number
        // without a percent sign.
        assertEquals("75", ((TextView) home.findViewById(R.id.ram_percent)).getText().toString());

        assertEquals(PbBoostActivity.class.getName(), opened(home, R.id.rl_main_boost));
        assertEquals(PbJunkCleanActivity.class.getName(), opened(home, R.id.rl_main_clean));
        assertEquals(PbAppManagerActivity.class.getName(), opened(home, R.id.rl_main_appmanager));
        assertEquals(PbSettingActivity.class.getName(), opened(home, R.id.setting_entry));
        // the app lock asks for a new PIN the first time, then for the PIN
        assertEquals(PasswordSetActivity.class.getName(), opened(home, R.id.rl_main_applock));
        // Clearing the first-use flag stands for a PIN already having been set, so the same tile
        // now leads to verification.
        AppUtil.putBoolean(app, "applock_isfirst", false);
        assertEquals(PbPasswordVerifyActivity.class.getName(), opened(home, R.id.rl_main_applock));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup ad = (ViewGroup) home.findViewById(R.id.advertisement);
        // The ad container must have gained a child during that second of idling.
        assertTrue(ad.getChildCount() > 0);
    }
}
