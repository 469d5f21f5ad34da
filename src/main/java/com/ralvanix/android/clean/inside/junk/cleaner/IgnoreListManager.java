/*
 * Keeps the package ignore list and path whitelists for junk scanning in the junkDb tables
 * userigorelist and junkwhitelist. The constructor loads protected, default-whitelisted,
 * installed, ignored and unignored package sets. EventBus handlers then write user choices and
 * whitelist entries to junkDb and keep the in-memory sets in step, and a Counter event is answered
 * with a ScanConfig built from getAllIgnored. Data methods are synchronized on the instance, so
 * async handler threads take turns with the sets, the cursor field and the databases.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvanix.android.clean.common.event.AppInfo;
import com.ralvanix.android.clean.common.event.Counter;
import com.ralvanix.android.clean.common.event.PackageWhitelist;
import com.ralvanix.android.clean.common.event.ScanConfig;
import com.ralvanix.android.clean.common.event.TextHolder;
import com.ralvanix.android.clean.common.event.TextWithCount;
import com.ralvanix.android.clean.common.util.AppListUtil;
import com.ralvanix.android.clean.common.util.DbManager;
import com.ralvanix.android.clean.inside.pb.bean.BoostManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IgnoreListManager {

    /**
     * The constructor reads this; getInstance sets it only when it creates an instance, so later
     * contexts are ignored until unregisterBus clears the singleton.
     */
    private static Context appContext = null;
    /**
     * ignoreDb is opened but only tested for null in the AppInfo handler; every query and write
     * goes to junkDb.
     */
    private SQLiteDatabase ignoreDb = null;
    private SQLiteDatabase junkDb = null;
    private static IgnoreListManager instance = null;
    /**
     * defaultIgnored, installedPkgs, ignoredPkgs and unignoredPkgs feed getAllIgnored; the last
     * two mirror userigorelist rows with state 1 and 2.
     */
    private Set<String> defaultIgnored = new HashSet<String>();
    private Set<String> installedPkgs = new HashSet<String>();
    private Set<String> protectedPkgs = new HashSet<String>();
    private Set<String> ignoredPkgs = new HashSet<String>();
    private Set<String> unignoredPkgs = new HashSet<String>();
    private IgnoreDbHelper dbHelper = null;
    /**
     * Shared by getPatchWhitelist and getPackageWhitelist; synchronization keeps them from using
     * it at the same time.
     */
    private Cursor cursor = null;

    /**
     * Merges ignored, default and installed packages into one list, then strips every unignored
     * name. Example: a in ignoredPkgs and installedPkgs, and b unignored and installed, gives [a,
     * a], because removeAll drops every copy of b. An exception returns what was gathered so far.
     */
    public final synchronized List<String> getAllIgnored() {
        List<String> result = new ArrayList<String>();

        try {
            result.addAll(ignoredPkgs);
            result.addAll(defaultIgnored);
            result.addAll(installedPkgs);
            result.removeAll(unignoredPkgs);
        } catch (Exception ex) {

        }
        return result;
    }

    // userigorelist.state: 1 = ignored by the user, 2 = removed from the ignore list
    public final synchronized List<String> getIgnoredNames() {

        List<String> result = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // Rows come newest first by id; a failure keeps the rows read so far, and a null
                // junkDb gives an empty list.
                Cursor c = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Same state-1 query collected into a set, so order and duplicates are lost; the constructor
     * uses it to seed ignoredPkgs.
     */
    public final synchronized Set<String> loadIgnoredSet() {
        Set<String> result = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor c = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc",
                        new String[]{"1"});
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
                c.close();
            }

        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Writes a state-1 row, then moves pkg into ignoredPkgs and out of unignoredPkgs; if the write
     * throws, the sets stay unchanged. A null pkg or null junkDb does nothing.
     */
    private final synchronized void markIgnored(String pkg) {
        if (junkDb != null && pkg != null) {
            try {
                junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{pkg});
                ignoredPkgs.add(pkg);
                unignoredPkgs.remove(pkg);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Deletes any type-1 row for the name before inserting, so repeated calls leave a single row.
     */
    private final synchronized void addPatchWhitelist(String name) {
        try {
            if (junkDb != null) {
                junkDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{name});
                junkDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{name});
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Lists the patch of every type-1 whitelist row, or the rows read before a failure.
     */
    public final synchronized List<String> getPatchWhitelist() {
        List<String> result = new ArrayList<String>();
        try {
            if (junkDb != null) {
                cursor = junkDb.query("junkwhitelist", new String[]{"patch"}, "type=?", new String[]{"1"}, null, null, null, null);
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }

        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Type 2 rows are keyed by patch and package; deleting before inserting keeps one row per
     * pair.
     */
    private final synchronized void addWhitelistEntry(String patch, String pkg, String descript) {
        try {
            if (junkDb != null) {
                junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{patch, pkg});
                junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{patch, pkg, descript});
            }
        } catch (Exception ex) {

        }
    }

    public final synchronized List<String> getPackageWhitelist() {
        List<String> result = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // Reads type 2 and 3 rows sorted by package but returns only their patch values.
                cursor = junkDb.rawQuery("select  package,patch,descript from  junkwhitelist where type in(2,3)  order by package", null);
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }

        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Same as addWhitelistEntry, but for type 3 rows.
     */
    private final synchronized void addWhitelistEntryAlt(String patch, String pkg, String descript) {
        try {
            if (junkDb != null) {
                junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{patch, pkg});
                junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{patch, pkg, descript});
            }
        } catch (Exception ex) {

        }
    }

    public final synchronized List<String> getUnignoredNames() {

        List<String> result = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // State-2 rows, newest first; onEventAsync(Counter) puts this list into the
                // MODE_FIRST ScanConfig.
                Cursor c = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Set form of the state-2 query; the constructor uses it to seed unignoredPkgs.
     */
    public final synchronized Set<String> loadUnignoredSet() {
        Set<String> result = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor c = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc",
                        new String[]{"2"});
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
                c.close();
            }

        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Mirror of markIgnored: writes state 2, then moves pkg from ignoredPkgs to unignoredPkgs, and
     * only after the write succeeds.
     */
    private final synchronized void markUnignored(String pkg) {
        if (junkDb != null && pkg != null) {
            try {
                junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{pkg});
                ignoredPkgs.remove(pkg);
                unignoredPkgs.add(pkg);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Needs appContext set beforehand, as getInstance does. junkDb is opened before the two load
     * calls because they query it; if it is null, they return empty sets.
     */
    public IgnoreListManager() {
        dbHelper = new IgnoreDbHelper(appContext);
        ignoreDb = dbHelper.openDatabase("ignorecougardefdb");

        junkDb = DbManager.getInstance(appContext).openDatabase("cougarigoredb");
        protectedPkgs = AppListUtil.getProtectedPackages();
        // The launcher package, when one is found, is added to protectedPkgs.
        String s = BoostManager.getLauncherPackage(appContext);
        if (s != null) {
            protectedPkgs.add(s);
        }
        defaultIgnored = PackageWhitelist.getWhitelist();

        installedPkgs = AppListUtil.getInstalledPackages(appContext);
        ignoredPkgs = loadIgnoredSet();
        unignoredPkgs = loadUnignoredSet();
    }

    public static synchronized IgnoreListManager getInstance(Context ctx) {

        if (instance == null) {
            appContext = ctx;
            instance = new IgnoreListManager();
        }
        return instance;
    }

    public void registerBus() {
        // The isRegistered check stops a second register call, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterBus() {

        // Clearing the singleton makes the next getInstance build a new manager that reloads every
        // set; this object keeps its own state.
        instance = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AppInfo appinfo) {
        // Compares the version code with the AppInfo type constants: the first adds a type-1 patch
        // entry, the second and third add type 2 and 3 entries.
        if (AppInfo.TYPE_FIRST == appinfo.getVersionCode()) {
            if (ignoreDb != null) {
                String pkg = appinfo.getPackageName();
                addPatchWhitelist(pkg);
            }
        }

        if (AppInfo.TYPE_SECOND == appinfo.getVersionCode()) {
            // The event fields are reused: packageName becomes patch, label becomes package and
            // versionName becomes descript.
            String patch = appinfo.getPackageName();
            String pkg = appinfo.getLabel();
            String descript = appinfo.getVersionName();
            addWhitelistEntry(patch, pkg, descript);
        }
        if (AppInfo.TYPE_THIRD == appinfo.getVersionCode()) {
            String patch = appinfo.getPackageName();
            String pkg = appinfo.getLabel();
            String descript = appinfo.getVersionName();
            addWhitelistEntryAlt(patch, pkg, descript);
        }
    }

    /**
     * A TextHolder event marks its text as ignored; a TextWithCount event, handled below, marks it
     * unignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TextHolder message) {
        try {
            markIgnored(message.getText());
        } catch (Exception ex) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TextWithCount message) {
        try {
            markUnignored(message.getText());
        } catch (Exception ex) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Counter counter) {

        // The state comes from the static Counter.getCounter, not from the event. The first state
        // sends unignored names with MODE_FIRST, the second sends ignored names with MODE_SECOND;
        // both carry the merged list and installedPkgs.
        if (Counter.getCounter() == Counter.STATE_FIRST) {
            EventBus.getDefault().post(new ScanConfig(
                    getAllIgnored(),
                    installedPkgs,
                    getUnignoredNames(), ScanConfig.MODE_FIRST));
        }
        if (Counter.getCounter() == Counter.STATE_SECOND) {
            EventBus.getDefault().post(new ScanConfig(
                    getAllIgnored(),
                    installedPkgs,
                    getIgnoredNames(), ScanConfig.MODE_SECOND));
        }
    }
}
