/*
 * Runs the junk scan and clean screens against files written to Robolectric's external storage,
 * one fake running process and clipboard text. Each test starts the cleaner service and waits for
 * it to report ready, then opens PbJunkCleanActivity. It pumps the main looper until the result
 * list appears, and RealSleepClock makes the scan's sleeps take real time. The main test checks
 * that each file lands in its group and that unchecking rows lowers the shown total. It also
 * checks that clean deletes only checked paths and hands the kept size to the finish screen.
 * Smaller tests cover a rescan after a recent clean, a destroyed screen, the scan circle's drawing
 * and the cleaning animation.
 */
package com.ralvanix.android.clean.inside.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.inside.junk.model.BaseJunk;
import com.ralvanix.android.clean.inside.junk.model.JunkGroup;
import com.ralvanix.android.clean.inside.junk.model.JunkItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The junk scan (J7) and clean (J8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class JunkCleanTest {
    private Application app;
    private File root;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        // Five files of known size: game cache 3000 bytes, a downloaded APK 5000, files of a
        // package that is not installed 2000, an adcache folder 1000, and a song that no group
        // should take and that must survive the clean.
        write(new File(root, "Android/data/com.example.game/cache/tiles.bin"), 3000);
        write(new File(root, "Download/old-game.apk"), 5000);
        write(new File(root, "Android/data/com.removed.app/files/save.dat"), 2000);
        write(new File(root, "Pictures/adcache/banner.jpg"), 1000);
        write(new File(root, "Music/song.mp3"), 4000);
        // a running app, whose memory /proc of this machine tells, and text on the clipboard
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", (int) ProcessHandle.current().pid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    /**
     * Writes size zero bytes, creating the parent folders first; these sizes make up the totals
     * checked later.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Runs the main thread until the view is there. The main looper is run without pause, so that
     * the replies that the scan thread waits for arrive at once: its waits move Robolectric's clock.
     */
    private static void waitFor(PbJunkCleanActivity screen, int viewId) {
        // The deadline is 20 s of real time, not looper time, because the scan runs on its own
        // thread; if the view never appears, the caller's next lookup of it returns null.
        long end = System.nanoTime() + 20_000_000_000L;
        while (screen.findViewById(viewId) == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PbJunkCleanActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row whose JunkItem short name equals name, or null; the names looked up
     * are package, file or folder names, as in the finds array.
     */
    private static BaseJunk row(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseJunk junk = (BaseJunk) adapter.getItem(i);
            if (name.equals(((JunkItem) junk.getPayload()).shortName)) {
                return junk;
            }
        }
        return null;
    }

    /**
     * The cleaner service runs, as the splash started it, with its rules loaded; then the screen opens.
     */
    private static PbJunkCleanActivity openAfterTheCleaner() throws InterruptedException {
        PbCleanerLocalService cleaner = Robolectric.buildService(PbCleanerLocalService.class).create().get();
        // Waits up to 100 x 50 ms = 5 s of real time for the rules to load; the screen opens
        // either way.
        for (int i = 0; i < 100 && !cleaner.isSupportReady(); i++) {
            Thread.sleep(50);
        }
        return Robolectric.buildActivity(PbJunkCleanActivity.class).setup().get();
    }

    @Test
    public void theScanListsEachFindAndCleanDeletesTheCheckedOnes() throws Exception {
        PbJunkCleanActivity screen = openAfterTheCleaner();
        waitFor(screen, R.id.list);

        se.emilsjolander.stickylistheaders.StickyListHeadersListView list =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // each find under its category: cache, APKs, residual, ad cache
        String[] finds = {"com.example.game", "old-game.apk", "com.removed.app", "adcache"};
        for (int group = 0; group < finds.length; group++) {
            BaseJunk junk = row(adapter, finds[group]);
            assertNotNull(finds[group], junk);
            assertTrue(((JunkGroup) screen.junkItems.get(group)).children.contains(junk));
        }

        // memory: the running app and the clipboard
        List<String> memory = new ArrayList<>();
        for (BaseJunk junk : ((JunkGroup) screen.junkItems.get(4)).children) {
            memory.add(((JunkItem) junk.getPayload()).name);
        }
        assertTrue(memory.toString(), memory.contains(app.getString(R.string.clipboard)));
        // Exactly two memory rows: the single fake process and the clipboard.
        assertEquals(2, memory.size());

        // the memory group and the APK are kept: the size shown and passed on is what stays checked
        long files = 0;
        // files sums the four find sizes. If each size equals its file's length, this is 3000 +
        // 5000 + 2000 + 1000 = 11000 bytes, shown as 11000 >> 10 = 10 KB.
        for (String find : finds) {
            files += ((JunkItem) row(adapter, find).getPayload()).size;
        }
        // Memory rows come last in the adapter, so the header of their first row sits at count
        // minus the memory count. Clicking its check must leave only the file finds in the total.
        int memoryStart = adapter.getCount() - memory.size();
        ((se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) adapter).getHeaderView(memoryStart, null, list).findViewById(R.id.header_check).performClick();
        assertEquals((files >> 10) + "KB", text(screen, R.id.junk_size_text) + text(screen, R.id.unit));
        for (int i = 0; i < adapter.getCount(); i++) {
            // The APK row is found by identity and its check clicked to keep it. With the sizes
            // above, the total drops to (11000 - 5000) >> 10 = 5 KB.
            if (adapter.getItem(i) == row(adapter, "old-game.apk")) {
                adapter.getView(i, null, list).findViewById(R.id.row_check).performClick();
            }
        }
        long kept = files - ((JunkItem) row(adapter, "old-game.apk").getPayload()).size;
        assertEquals((kept >> 10) + "KB", text(screen, R.id.junk_size_text) + text(screen, R.id.unit));
        screen.findViewById(R.id.junk_clear_bottom_button).performClick();
        // Cleaning ends by starting the finish screen; up to 100 steps of 200 ms of looper time
        // are given for it.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        // Checked finds are gone, the residual and ad-cache folders as a whole, while the
        // unchecked APK and the song stay.
        assertFalse(new File(root, "Android/data/com.example.game/cache/tiles.bin").exists());
        assertFalse(new File(root, "Android/data/com.removed.app").exists());
        assertFalse(new File(root, "Pictures/adcache").exists());
        assertTrue(new File(root, "Download/old-game.apk").exists());
        assertTrue(new File(root, "Music/song.mp3").exists());
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(PbCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The size extra must carry the kept total in the same "KB" form that the screen showed.
        assertEquals((kept >> 10) + "KB", finish.getStringExtra("size"));
    }

    @Test
    public void aRecentCleanWhoseSelectionIsGoneScansAgain() throws Exception {
        // A clean time of now, with the selection flags cleared, must still lead to a scan, which
        // the list appearing proves.
        AppUtil.saveLastCleanTime(app, System.currentTimeMillis());
        JCResultFragment.selectionFlags = null;
        PbJunkCleanActivity screen = openAfterTheCleaner();
        waitFor(screen, R.id.list);
        assertNotNull(screen.findViewById(R.id.list));
    }

    @Test
    public void aClosedScreenTakesNoMoreEvents() {
        ActivityController<PbJunkCleanActivity> closed = Robolectric.buildActivity(PbJunkCleanActivity.class).setup();
        closed.pause().stop().destroy();
        // A finish event posted after destroy must start nothing from the closed screen.
        PbJunkCleanActivity.postCleanFinish(false);
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }

    @Test
    public void theScanCircleDrawsItsRingAndDotInSight() {
        View circle = LayoutInflater.from(app).inflate(R.layout.activity_junk_clear, null).findViewById(R.id.clean_circleview);
        final List<Integer> colors = new ArrayList<>();
        // A canvas that only records the paint color of each drawCircle call. The view must draw
        // exactly two circles, and neither may be fully transparent.
        circle.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        assertEquals(2, colors.size());
        for (int color : colors) {
            assertTrue(Color.alpha(color) > 0);
        }
    }

    @Test
    public void theCleaningAnimationEndsOnTheFinishScreen() {
        // A size of 120 with unit "MB" must reach the finish screen as the size extra "120MB", and
        // the cleaning screen must finish itself. Up to 100 x 500 ms of looper time are allowed
        // for this.
        Intent intent = new Intent(app, PbJunkCleaningActivity.class).putExtra("size", 120).putExtra("unit", "MB");
        PbJunkCleaningActivity cleaning = Robolectric.buildActivity(PbJunkCleaningActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && shadowOf(cleaning).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent finish = shadowOf(cleaning).getNextStartedActivity();
        assertEquals(PbCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("120MB", finish.getStringExtra("size"));
        assertTrue(cleaning.isFinishing());
    }
}
