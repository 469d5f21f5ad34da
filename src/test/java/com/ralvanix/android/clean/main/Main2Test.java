/*
 * Tests the tabbed home: the home fragment shows first, tapping the second child of the navigation
 * bar brings up settings, and a settings switch changes the same stored flag as the settings
 * screen.
 */
package com.ralvanix.android.clean.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.myview.NavigationBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tabbed home (J4).
 */
@RunWith(RobolectricTestRunner.class)
public class Main2Test {

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    /**
     * Returns the first attached fragment of the given type that is not hidden, or null when there
     * is none, so a null result covers both hidden and absent.
     */
    private static Fragment shown(Main2Activity home, Class<?> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theTabsSwitchBetweenHomeAndSettings() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(shown(home, MainFragment.class) != null);

        NavigationBarView bar = (NavigationBarView) home.findViewById(R.id.nbv);
        ((ViewGroup) bar).getChildAt(1).performClick();
        // Fragment transactions are committed asynchronously; running them now lets the next
        // assertions see the switch.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home, SettingFragment.class) != null);
        assertFalse(shown(home, MainFragment.class) != null);

        // the settings tab's switches work as the settings screen's
        shown(home, SettingFragment.class).getView().findViewById(R.id.img_unlock_off_on).performClick();
        // The tap on the fragment's switch must turn on the same unlock flag that AdManager reads
        // for the settings screen.
        assertTrue(AdManager.isUnlockEnabled(home));
    }
}
