/*
 * Runs the memory boost screen against two fake installed apps whose process ids are this JVM and
 * its parent, plus clipboard text. scan() opens PbBoostActivity and runs started services and
 * main-looper work until both apps are listed. boost() taps the button, then waits for the finish
 * screen and for the game's pid to be recorded as killed. The main test unchecks the chat and
 * expects it on the ignore list and spared by the kill, with the clipboard emptied. It then
 * expects a second scan to list the chat unchecked. The other test leaves mid-boost and expects no
 * finish page.
 */
package com.ralvanix.android.clean.inside.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.bean.RunningProcessBean;
import com.ralvanix.android.clean.inside.junk.cleaner.IgnoreListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

/**
 * The memory boost (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private Application app;
    private ActivityManager activityManager;
    // two running apps; their pids are processes of this machine, whose memory /proc tells
    private final int[] pids = {(int) ProcessHandle.current().pid(), (int) ProcessHandle.current().parent().get().pid()};

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String[] packages = {"com.example.game", "com.example.chat"};
        ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[2];
        for (int i = 0; i < 2; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Processes take pids in the same order as packages, so pids[0] belongs to the game,
            // which boost() relies on.
            processes[i] = new ActivityManager.RunningAppProcessInfo(packages[i], pids[i], null);
        }
        shadowOf(activityManager).setProcesses(Arrays.asList(processes));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    /**
     * Robolectric records startService calls without running them, so each recorded service is
     * created here and given one start command. Services those start in turn are picked up by the
     * same loop, which ends only when none are left.
     */
    private void runStartedServices() throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    private static RunningProcessBean row(ListView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RunningProcessBean && packageName.equals(((RunningProcessBean) item).packageName)) {
                return (RunningProcessBean) item;
            }
        }
        return null;
    }

    /**
     * Turns the shown total back into bytes: 1.5 with unit "MB" gives 1.5 * 1024^2 = 1572864. A
     * unit not in the list has index -1, so the factor is 1024^0 = 1.
     */
    private static double shownBytes(PbBoostActivity boost) {
        String unit = ((TextView) boost.findViewById(R.id.unit)).getText().toString();
        return Double.parseDouble(((TextView) boost.findViewById(R.id.memory_size_text)).getText().toString())
                * Math.pow(1024, Arrays.asList("KB", "MB", "GB").indexOf(unit) + 1);
    }

    /** Opens the boost screen and waits until its scan has listed both apps. */
    private ActivityController<PbBoostActivity> scan() throws Exception {
        ActivityController<PbBoostActivity> controller = Robolectric.buildActivity(PbBoostActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.swipProcessList);
        // Polls up to 100 times, 100 ms of real time apart, until the chat row exists, running
        // started services and main-looper work on each pass.
        for (int i = 0; i < 100 && row(list, "com.example.chat") == null; i++) {
            Thread.sleep(100);
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** Boosts and waits until the game's process is killed. */
    private Intent boost(PbBoostActivity boost) throws Exception {
        // Clears kills from an earlier boost so that wasKilled below reflects this boost only.
        ShadowProcess.clearKilledProcesses();
        boost.findViewById(R.id.ll_boost_btn).performClick();
        for (int i = 0; i < 100 && shadowOf(boost).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // After the finish screen, waits up to 50 x 100 ms of real time more for the game's pid to
        // be recorded as killed.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(pids[0]); i++) {
            Thread.sleep(100);
        }
        return shadowOf(boost).getNextStartedActivity();
    }

    @Test
    public void listsTheRunningAppsAndBoostsTheCheckedOnes() throws Exception {
        ActivityController<PbBoostActivity> controller = scan();
        PbBoostActivity boost = controller.get();
        ListView list = (ListView) boost.findViewById(R.id.swipProcessList);
        RunningProcessBean game = row(list, "com.example.game");
        RunningProcessBean chat = row(list, "com.example.chat");
        assertTrue(game.getMemorySize() > 0);
        // Both rows start checked, and the game's memory must be above zero, as read for a real
        // process.
        assertTrue(game.checked && chat.checked);
        // the scan's header is gone; the title bar and the total stay
        assertFalse(boost.findViewById(R.id.ly_headerWaver).isShown());
        assertTrue(boost.findViewById(R.id.ll_title).isShown() && boost.findViewById(R.id.memory_size_text).isShown());
        double total = shownBytes(boost);

        // the chat is kept: unchecking its row puts it on the ignore list and lowers the total
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == chat) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.check_layout).performClick();
            }
        }
        assertFalse(chat.checked);
        assertTrue(shownBytes(boost) < total);
        // The ignore list can be written after the click returns, so it is polled for up to 5 s
        // before the hard assert.
        for (int i = 0; i < 50 && !IgnoreListManager.getInstance(app).loadIgnoredSet().contains("com.example.chat"); i++) {
            Thread.sleep(100);
        }
        assertTrue(IgnoreListManager.getInstance(app).loadIgnoredSet().contains("com.example.chat"));

        Intent finish = boost(boost);
        assertEquals(PbBoostFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getStringExtra("size").endsWith("B"));
        assertTrue(shadowOf(activityManager).isPackageForceStopped("com.example.game"));
        assertFalse(shadowOf(activityManager).isPackageForceStopped("com.example.chat"));
        // The clipboard text must be empty after the boost.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().length() > 0);
        controller.pause().stop().destroy();

        // the next boost lists the chat unchecked and leaves it running
        boost = scan().get();
        assertFalse(row((ListView) boost.findViewById(R.id.swipProcessList), "com.example.chat").checked);
        boost(boost);
        assertFalse(shadowOf(activityManager).isPackageForceStopped("com.example.chat"));
    }

    @Test
    public void leavingDuringTheBoostOpensNoFinishPage() throws Exception {
        ActivityController<PbBoostActivity> controller = scan();
        // Leaves half a second into the boost. The three later seconds of looper time would let a
        // pending finish page start, and none may.
        controller.get().findViewById(R.id.ll_boost_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
