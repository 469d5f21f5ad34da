/*
 * Checks the app manager screen against two fake installed packages: a user app with 3 MB of code
 * and a system app with 2048 bytes of code. The user and system tabs must show these as "3.0 MB"
 * and "2.0 KB". open() polls until the list has rows, and rows() builds each row view from the
 * adapter to read its package name and size text. Further tests cover the uninstall intent and a
 * package without application info, which must not leave the loading dialog showing. They also
 * cover package-removed broadcasts sent with and without the replacing flag.
 */
package com.ralvanix.android.clean.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app manager (J11).
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 3L << 20 is 3 * 1048576 = 3145728 bytes, expected as "3.0 MB"; the 2048 bytes of the
        // next line are expected as "2.0 KB".
        install("com.example.game", 0, 3L << 20);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 2048);
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    private void install(String packageName, int flags, long codeSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_INSTALLED is added to every fake package, alongside FLAG_SYSTEM for the system one.
        // The stats carry the code size that the rows are expected to show.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = codeSize;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    /**
     * Package name, then the shown size, of each row.
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, so its size text can be read even if
            // the ListView has not laid out any children.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((AppInfo) list.getAdapter().getItem(i)).getPackageName()).append('=')
                    .append(((TextView) row.findViewById(R.id.app_size)).getText()).append(';');
        }
        return rows.toString();
    }

    private static PbAppManagerActivity open() throws InterruptedException {
        PbAppManagerActivity screen = Robolectric.buildActivity(PbAppManagerActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.user_listview);
        // Polls up to 100 times, 50 ms of real time apart (about 5 s), idling the main looper each
        // pass to deliver loading results. One last idle runs anything posted after the first row
        // arrived.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void listsUserAndSystemAppsWithSizesAndUninstalls() throws Exception {
        PbAppManagerActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.user_listview);
        assertEquals("com.example.game=3.0 MB;", rows(list));
        // Both tabs use the same ListView, so rows(list) reads whichever tab was clicked last.
        screen.findViewById(R.id.system_app).performClick();
        assertEquals("com.example.system=2.0 KB;", rows(list));

        screen.findViewById(R.id.user_app).performClick();
        // Uninstall on the first user row must start ACTION_DELETE with the data
        // "package:com.example.game".
        list.getAdapter().getView(0, null, list).findViewById(R.id.riple_uninstall).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());
    }

    @Test
    public void aPackageThatFailsToLoadStillEndsTheLoading() throws Exception {
        PackageInfo broken = new PackageInfo();
        broken.packageName = "com.example.broken";
        // This package has no applicationInfo, so it cannot load like the others. The assert still
        // requires the latest dialog to be dismissed once loading ends.
        shadowOf(app.getPackageManager()).addPackageNoDefaults(broken);
        open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRemovedAppLeavesBothTabsAndAnUpdatedOneStays() throws Exception {
        PbAppManagerActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.user_listview);
        // With EXTRA_REPLACING set the removal counts as an update and the game row must stay. The
        // plain removal after it must empty the list, and switching tabs away and back must not
        // bring the row back.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.game=3.0 MB;", rows(list));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows(list));
        screen.findViewById(R.id.system_app).performClick();
        screen.findViewById(R.id.user_app).performClick();
        assertEquals("", rows(list));
    }
}
