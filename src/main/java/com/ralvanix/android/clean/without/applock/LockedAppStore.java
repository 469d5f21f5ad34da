/*
 * Stores locked package names as a string set in the private "app_lock" preferences. Each add or
 * remove reads the set, copies it into a new HashSet, changes the copy and saves only if the set
 * changed. Adding a name already present, or removing one that is absent, therefore neither writes
 * nor notifies.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The locked apps, kept in a preference file. Each change is told at the content URI
 * "content://" + this class's name, which PbAppLockService observes.
 */
public class LockedAppStore {
    private static final String KEY = "locked_packages";
    private final Context context;

    public LockedAppStore(Context context) {
        // Holds the application context, so a store created from an Activity does not keep that
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public List<String> getLockedPackages() {
        // Copied into a new list; the order follows the set's iteration and is not fixed.
        return new ArrayList<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    public void addLockedPackage(String packageName) {
        // Edits a fresh set, never the instance held by the preferences, which must not be changed
        // in place.
        Set<String> locked = new HashSet<>(getLockedPackages());
        if (locked.add(packageName)) {
            save(locked);
        }
    }

    public void removeLockedPackage(String packageName) {
        Set<String> locked = new HashSet<>(getLockedPackages());
        if (locked.remove(packageName)) {
            save(locked);
        }
    }

    private void save(Set<String> locked) {
        // commit writes synchronously, so the new set is stored before observers are notified and
        // read it back.
        prefs().edit().putStringSet(KEY, locked).commit();
        context.getContentResolver().notifyChange(Uri.parse("content://" + LockedAppStore.class.getName()), null);
    }
}
