/*
 * Robolectric tests for the clean finish screen and for the desktop shortcut's quick clean, run
 * through real activity lifecycles. The first test builds several finish screens from one intent.
 * It checks the title and size, the cards that appear once the full-screen ad is closed, the
 * just-cleaned variant, and where two tiles and the back key lead. The second test follows the
 * quick clean from the shortcut activity through DcStartActivity to PbQuickFinishActivity. It
 * advances main-looper time between hops so that delayed starts fire.
 */
package com.ralvanix.android.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivan.dc.internal.act.InterstitialActivity;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbQuickFinishActivity;
import com.ralvanix.android.clean.inside.junk.PbCleanFinishActivity;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The finish screens (J16) and the desktop shortcut's quick clean (J15).
 */
@RunWith(RobolectricTestRunner.class)
public class FinishScreensTest {

    @After
    public void tearDown() {
        // The static database helper is released after every test, so the next test does not pick
        // up the one this test opened.
        OrmDBHelper.forceRelease();
    }

    /**
     * Casts the view with this id to TextView; the test fails with an exception if the layout has
     * no TextView under that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the tree depth first and returns true at the first TextView whose text equals the
     * given text exactly and whose isShown is true. isShown also needs every ancestor to be
     * visible, so text inside a GONE parent does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // never enters the loop and falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTitleAndSizeThenTheCardsAndHome() {
        // The size goes in as an already formatted string, and the screen is expected to show it
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbCleanFinishActivity.class).putExtra("size", "12.0MB");
        PbCleanFinishActivity finish = Robolectric.buildActivity(PbCleanFinishActivity.class, intent).setup().get();
        assertEquals(finish.getString(R.string.junk_clean), text(finish, R.id.txtTitle));
        assertEquals("12.0MB", text(finish, R.id.scan_junk_size));
        // on the first launch the cards come up once the full-screen ad over the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Running the ad through pause, stop and destroy stands in for the user closing it, which
        // is the event the cards wait for.
        Robolectric.buildActivity(InterstitialActivity.class, ad).setup().pause().stop().destroy();
        assertEquals(View.VISIBLE, finish.findViewById(R.id.ll_recommend).getVisibility());

        // the "just cleaned" tip shows only in place of the size, when the screen is told so
        String tip = finish.getString(R.string.justcleaned_tip);
        assertFalse(shows(finish.findViewById(R.id.root_view), tip));
        // The copied intent keeps the size extra and adds only the just-cleaned flag, so the two
        // screens differ in that flag alone.
        Intent justCleaned = new Intent(intent).putExtra("isJustCleaned", true);
        PbCleanFinishActivity cleaned = Robolectric.buildActivity(PbCleanFinishActivity.class, justCleaned).setup().get();
        assertTrue(shows(cleaned.findViewById(R.id.root_view), tip));
        assertFalse(cleaned.findViewById(R.id.scan_junk_size).isShown());

        // Earlier starts, such as the ad, are still queued; clearing them makes the next read
        // return what the tile tap started.
        shadowOf(finish).clearNextStartedActivities();
        finish.findViewById(R.id.phone_boost_layout).performClick();
        assertEquals(PbBoostActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        // Each tile and the back key are exercised on a fresh screen, so each assertion reads only
        // the start caused by its own action.
        PbCleanFinishActivity again = Robolectric.buildActivity(PbCleanFinishActivity.class, intent).setup().get();
        shadowOf(again).clearNextStartedActivities();
        again.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertEquals(PbJunkCleanActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        PbCleanFinishActivity third = Robolectric.buildActivity(PbCleanFinishActivity.class, intent).setup().get();
        shadowOf(third).clearNextStartedActivities();
        third.onBackPressed();
        // home, then the back ad of position 14 over it
        assertEquals(InterstitialActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShortcutsQuickCleanEndsOnTheQuickFinishScreenWithTheSize() {
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), PbShortCutActivity.class);
        // A 100 by 100 rectangle at (10, 10) stands for the tapped icon's bounds, as a launcher
        // supplies them.
        shortcut.setSourceBounds(new Rect(10, 10, 110, 110));
        PbShortCutActivity quick = Robolectric.buildActivity(PbShortCutActivity.class, shortcut).setup().get();
        // Five seconds of virtual time let the quick clean finish and start DcStartActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent start = shadowOf(quick).getNextStartedActivity();
        assertEquals(DcStartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("desktop", start.getStringExtra("from"));
        DcStartActivity splash = Robolectric.buildActivity(DcStartActivity.class, start).setup().get();
        // The splash needs its own three seconds before it forwards to the quick finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent finish = shadowOf(splash).getNextStartedActivity();
        assertEquals(PbQuickFinishActivity.class.getName(), finish.getComponent().getClassName());
        PbQuickFinishActivity screen = Robolectric.buildActivity(PbQuickFinishActivity.class, finish).setup().get();
        // The size that the shortcut computed is not fixed by the test. It must pass from the
        // start intent to the finish screen's size view unchanged.
        assertEquals(start.getStringExtra("size"), text(screen, R.id.scan_junk_size));
    }
}
